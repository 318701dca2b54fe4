/*
 * Contract for moving focus in a direction and reporting whether the move was handled.
 */
package unnamed;

public interface FocusMover {
    public boolean move(int direction, int param);
}
