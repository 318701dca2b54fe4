/*
 * Provider that builds a screen from a HistoryNavigator using start arguments fixed at
 * construction, and reports fixed resource strings as its label, key and value. Each resolve call
 * passes the same arguments to source.start and then clears the registry it was given.
 */
package unnamed;

public final class ScreenProvider
    implements Provider
{

    private final HistoryNavigator source;
    private final int colStart;
    private final int rowStart;
    private final int flags;
    private final DrawingSurface layoutInfo;
    private final BrowserScreen style;
    private final int mode;

    /**
     * rowStart comes before colStart here and in the start call.
     */
    public ScreenProvider(HistoryNavigator source, int rowStart, int colStart, int flags, DrawingSurface layoutInfo, BrowserScreen style, int mode)
    {
        this.source = source;
        this.rowStart = rowStart;
        this.colStart = colStart;
        this.flags = flags;
        this.layoutInfo = layoutInfo;
        this.style = style;
        this.mode = mode;
    }

    public final String getLabel()
    {
        return ResourceKeys.open1;
    }

    public final String getKey()
    {
        return ResourceKeys.open2;
    }

    public final String getValue()
    {
        return ResourceKeys.openButton;
    }

    public final Object resolve(Registry interruptible)
        throws CodedException
    {
        ProjectView screen = source.start(rowStart, colStart, flags, layoutInfo, style, mode, interruptible);
        // Registry state is cleared after the screen is built, so it does not affect the next
        // render.
        interruptible.clear();
        return screen;
    }
}
