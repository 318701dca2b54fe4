/*
 * Callback giving an item its enabled flag, current value and a refresh hook.
 */
package unnamed;

public interface ItemHost {

    public abstract boolean isEnabled();

    public abstract Object getValue();

    public abstract void refresh();
}
