package unnamed;

/**
 * Sends queries, resource lookups, image creation, colour, size and scale to the delegate but drops
 * all output. Draw and fill calls do nothing, drawTile always reports true, and drawBorders
 * and fillRect always return null. reset is not forwarded either, so the delegate's output is
 * never flushed through this wrapper.
 */
public final class DelegatingGraphics implements DrawingSurface {
    private DrawingSurface delegate;

    public DelegatingGraphics(DrawingSurface delegate) {
        this.delegate = delegate;
    }

    public final int getLineHeight() {
        return delegate.getLineHeight();
    }

    public final void translate(int width, int height) {
        delegate.translate(width, height);
    }

    public final void reset() {
        // do nothing
    }

    public final BitmapImage decodeImage(int resourceId, byte[] paletteOverrides) {
        return delegate.decodeImage(resourceId, paletteOverrides);
    }

    public final void drawImage(int baseX, int baseY, BitmapImage bitmap) {
        // do nothing
    }

    public final BitmapImage createImage(int width, int height) {
        return delegate.createImage(width, height);
    }

    public final boolean drawTile(int baseX, int baseY, int sourceX, int sourceY, BitmapImage bitmap) {
        return true;
    }

    public final DrawingSurface subImage(int scale, int detail) {
        return delegate.subImage(scale, detail);
    }

    public final void drawRect(int baseX, int baseY, int maxWidth, int maxHeight) {
        // do nothing
    }

    public final void drawText(int baseX, int baseY, String text) {
        // do nothing
    }

    public final String drawBorders(boolean[] flags, int[] values, int identifier, int length, int width, int height) {
        return null;
    }

    public final void drawLine(int baseX, int baseY, int maxWidth, int maxHeight) {
        // do nothing
    }

    public final String fillRect(int identifier, int length, int width, int height) {
        return null;
    }

    public final BitmapImage snapshot() {
        return delegate.snapshot();
    }

    public final BitmapImage encodeImage() {
        return delegate.encodeImage();
    }

    public final Dimension measureString(String name) {
        return delegate.measureString(name);
    }

    public final int getTextWidth(String name) {
        return delegate.getTextWidth(name);
    }

    public final int getTextHeight(String name) {
        return delegate.getTextHeight(name);
    }

    public final void setColor(int alpha) {
        delegate.setColor(alpha);
    }

    public final boolean applyScale(double scale) {
        return delegate.applyScale(scale);
    }

    public final void setFont(int groupWidth, double scale) {
        delegate.setFont(groupWidth, scale);
    }

    /**
     * Lets go of the delegate once the layout passes are over; the wrapper draws nothing after.
     */
    public final void close() {
        delegate = null;
    }
}
