/*
 * Lets a layout pass measure a component and test whether it fits.
 */
package unnamed;

public interface LayoutCallback {

	int measure(Component c);

	boolean canLayout(Component c, LayoutContext ctx);

	boolean fit(Component c, boolean horizontal, int contextSize, boolean optional);
}
