/*
 * Renders a component off-screen at its own size and scales the picture to a target size. Either a
 * drawing surface's own tile drawing or ImageScaler pixel resampling does the scaling. Each
 * temporary surface is reset in a finally block.
 */
package unnamed;

public class ComponentScaler
{
    public static BitmapImage renderScaled(final Component component, final LayoutContext layoutContext, final int n, final int n2) throws CodedException {
        // A target with a non-positive side yields a 1x1 image instead of a scaled one.
        if (n <= 0 || n2 <= 0) {
            return layoutContext.renderer.createImage(1, 1);
        }
        System.currentTimeMillis();
        DrawingSurface factory = null;
        BitmapImage bitmap;
        try {
            // The sides are clamped to at least 1, so an empty component still gets a buffer.
            final int max = Math.max(1, component.getEffectiveBounds().width);
            final int max2 = Math.max(1, component.getEffectiveBounds().height);
            (factory = layoutContext.renderer.subImage(max, max2)).translate(-component.getEffectiveBounds().left, -component.getEffectiveBounds().top);
            String string = "";
            // The component renders into its own LayoutContext over the off-screen buffer, with
            // clipping off. The context is released even if rendering fails.
            final LayoutContext layoutContext2 = new LayoutContext(11, layoutContext.source, factory, null, max);
            try {
                layoutContext2.clipping = false;
                component.render(layoutContext2);
            }
            finally {
                layoutContext2.release();
            }
            // These clamps repeat the guard above and keep the target buffer at least 1x1.
            final int max3 = Math.max(1, n);
            final int max4 = Math.max(1, n2);
            bitmap = scaleImage(factory, layoutContext.renderer.subImage(max3, max4), max3, max4, max, max2, string);
            System.currentTimeMillis();
        }
        finally {
            // The source buffer is reset whether or not scaling succeeded.
            if (factory != null) {
                factory.reset();
            }
        }
        return bitmap;
    }
    
    /**
     * Picks shrink, copy or enlarge by comparing the target width n with the source width n3;
     * height decides only when the widths are equal. The painter's drawTile is tried first, with pixel
     * resampling as fallback.
     */
    public static BitmapImage scaleImage(final DrawingSurface surface, DrawingSurface factoryType2, final int n, final int n2, final int n3, final int n4, final String s) throws CodedException {
        BitmapImage bitmap = null;
        try {
            // Both surfaces are encoded first; resampling reads the source image and writes the
            // target image.
            final BitmapImage encodeImage = surface.encodeImage();
            final BitmapImage encodeImage2 = factoryType2.encodeImage();
            // With a source of 100x80, a target of 50x90 shrinks, 100x40 shrinks, 100x90 enlarges
            // and 120x10 enlarges.
            if (n < n3 || (n == n3 && n2 < n4)) {
                if (factoryType2.drawTile(0, 0, n, n2, encodeImage)) {
                    new StringBuffer().append(" alg=painter_shrink(").append(n).append(")").toString();
                }
                else {
                    ImageScaler.resampleVertical(n3, n4, encodeImage, n, n2, encodeImage2);
                    new StringBuffer().append(" alg=shrink(").append(n).append(")").toString();
                }
                bitmap = factoryType2.snapshot();
            }
            else if (n == n3 && n2 == n4) {
                // At equal sizes the target buffer is released at once and the source snapshot is
                // returned, so the finally block does not reset it twice.
                factoryType2.reset();
                factoryType2 = null;
                bitmap = surface.snapshot();
            }
            else {
                if (factoryType2.drawTile(0, 0, n, n2, encodeImage)) {
                    new StringBuffer().append(" alg=painter_enlarge(").append(n).append(")").toString();
                }
                else {
                    ImageScaler.resample(n3, n4, encodeImage, n, n2, encodeImage2);
                    new StringBuffer().append(" alg=enlarge(").append(n).append(")").toString();
                }
                bitmap = factoryType2.snapshot();
            }
        }
        finally {
            // The target is reset unless the equal-size branch has already released it.
            if (factoryType2 != null) {
                factoryType2.reset();
            }
        }
        return bitmap;
    }
}
