/*
 * A unit of screen work run on the worker with the screen, an offscreen buffer and the start mode.
 */
package unnamed;

public interface ActionTask
{
    void run(final BrowserScreen p0, final DrawingSurface p1, final int p2) throws Exception;
}
