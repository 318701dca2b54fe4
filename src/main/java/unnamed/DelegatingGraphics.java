package unnamed;

/**
 * Sends queries, resource lookups, image creation, alpha, size and scale to the delegate but drops
 * all output. Draw and fill calls do nothing, drawImageRegion always reports true, and readText
 * and readLine always return null. flush is not forwarded either, so the delegate's output is
 * never flushed through this wrapper.
 */
public final class DelegatingGraphics implements FactoryType {
    private FactoryType delegate;

    public DelegatingGraphics(FactoryType delegate) {
        this.delegate = delegate;
    }

    public final int getWidth() {
        return delegate.getWidth();
    }

    public final void setSize(int width, int height) {
        delegate.setSize(width, height);
    }

    public final void flush() {
        // do nothing
    }

    public final BitmapImage loadImage(int resourceId, byte[] paletteOverrides) {
        return delegate.loadImage(resourceId, paletteOverrides);
    }

    public final void drawImage(int baseX, int baseY, BitmapImage bitmap) {
        // do nothing
    }

    public final BitmapImage createImage(int width, int height) {
        return delegate.createImage(width, height);
    }

    public final boolean drawImageRegion(int baseX, int baseY, int sourceX, int sourceY, BitmapImage bitmap) {
        return true;
    }

    public final FactoryType getSubGraphics(int scale, int detail) {
        return delegate.getSubGraphics(scale, detail);
    }

    public final void fillRect(int baseX, int baseY, int maxWidth, int maxHeight) {
        // do nothing
    }

    public final void drawString(int baseX, int baseY, String text) {
        // do nothing
    }

    public final String readText(boolean[] flags, int[] values, int identifier, int length, int width, int height) {
        return null;
    }

    public final void drawRect(int baseX, int baseY, int maxWidth, int maxHeight) {
        // do nothing
    }

    public final String readLine(int identifier, int length, int width, int height) {
        return null;
    }

    public final BitmapImage getBuffer() {
        return delegate.getBuffer();
    }

    public final BitmapImage getBackBuffer() {
        return delegate.getBackBuffer();
    }

    public final Dimension getResource(String name) {
        return delegate.getResource(name);
    }

    public final int lookupId(String name) {
        return delegate.lookupId(name);
    }

    public final int lookupSize(String name) {
        return delegate.lookupSize(name);
    }

    public final void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    public final boolean checkScale(double scale) {
        return delegate.checkScale(scale);
    }

    public final void setScale(int groupWidth, double scale) {
        delegate.setScale(groupWidth, scale);
    }
}
