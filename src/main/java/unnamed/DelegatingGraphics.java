package unnamed;

/**
 * Sends queries, resource lookups, image creation, alpha, size and scale to the delegate but drops
 * all output. Draw and fill calls do nothing, drawTile always reports true, and drawBorders
 * and fillRect always return null. reset is not forwarded either, so the delegate's output is
 * never flushed through this wrapper.
 */
public final class DelegatingGraphics implements FactoryType {
    private FactoryType delegate;

    public DelegatingGraphics(FactoryType delegate) {
        this.delegate = delegate;
    }

    public final int getDepth() {
        return delegate.getDepth();
    }

    public final void resize(int width, int height) {
        delegate.resize(width, height);
    }

    public final void reset() {
        // do nothing
    }

    public final BitmapImage drawImageData(int resourceId, byte[] paletteOverrides) {
        return delegate.drawImageData(resourceId, paletteOverrides);
    }

    public final void drawImage(int baseX, int baseY, BitmapImage bitmap) {
        // do nothing
    }

    public final BitmapImage getRegion(int width, int height) {
        return delegate.getRegion(width, height);
    }

    public final boolean drawTile(int baseX, int baseY, int sourceX, int sourceY, BitmapImage bitmap) {
        return true;
    }

    public final FactoryType subImage(int scale, int detail) {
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

    public final int getFontIndex(String name) {
        return delegate.getFontIndex(name);
    }

    public final void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    public final boolean applyScale(double scale) {
        return delegate.applyScale(scale);
    }

    public final void setAngle(int groupWidth, double scale) {
        delegate.setAngle(groupWidth, scale);
    }

    /**
     * Lets go of the delegate once the layout passes are over; the wrapper draws nothing after.
     */
    public final void close() {
        delegate = null;
    }
}
