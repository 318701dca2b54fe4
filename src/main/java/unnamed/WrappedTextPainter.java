/*
 * Draws text wrapped to a box: TextFitter splits the text into lines, measuring strings on the
 * surface through this object's accessors, and each line is drawn one line height below the
 * previous.
 */
package unnamed;

/**
 * Passes itself to TextFitter as the PropertyAccessor. Each accessor expects a DrawingSurface as its
 * Object argument and throws ClassCastException for anything else.
 */
public final class WrappedTextPainter implements PropertyAccessor {
    public final void drawWrappedText(DrawingSurface renderingContext, int baseX, int baseY, int maxWidth, int maxHeight, String text) {
        TextFitter textFitter = new TextFitter(this);
        String[] lines = textFitter.wrap(renderingContext, text, maxWidth, maxHeight);

        // A null result from wrap draws nothing; e.g. line height 12 and baseY 40 put three lines
        // at 40, 52 and 64.
        if (lines != null) {
            int lineHeight = renderingContext.getLineHeight();
            int yPosition = baseY;

            for (int i = 0; i < lines.length; i++) {
                renderingContext.drawText(baseX, yPosition, lines[i]);
                yPosition += lineHeight;
            }
        }
    }

    public final Dimension lookupValue(Object downloadProgress, String key) {
        DrawingSurface renderingContext = (DrawingSurface) downloadProgress;
        return renderingContext.measureString(key);
    }

    /**
     * getIntProperty returns the text height and getIntValue the text width, whatever their names
     * suggest.
     */
    public final int getIntProperty(Object downloadProgress, String key) {
        DrawingSurface renderingContext = (DrawingSurface) downloadProgress;
        return renderingContext.getTextHeight(key);
    }

    public final int getIntValue(Object downloadProgress, String key) {
        DrawingSurface renderingContext = (DrawingSurface) downloadProgress;
        return renderingContext.getTextWidth(key);
    }
}
