/*
 * Draws a bold title above a smaller bold value as two stacked labels on a shared light
 * background.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelPair extends BaseViewport {
    private Viewport title;
    private Viewport value;

    public LabelPair(Canvas canvas, String title, String value, int i, int i2) {
        super(canvas, i, i2);
        Font defaultFont = Font.getDefaultFont();
        Font base = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, Font.SIZE_SMALL);
        // The title keeps the default font size, while the value below it uses small text.
        Font hdr = Font.getFont(defaultFont.getFace(), Font.STYLE_BOLD, defaultFont.getSize());
        this.title = new Label(canvas, i, title, hdr);
        // The value label starts at the given offset plus the title's height, so it sits directly
        // under the title.
        this.value = new Label(canvas, i + this.title.getHeight(), value, base);
    }

    public final int getHeight() {
        return this.title.getHeight() + this.value.getHeight();
    }

    public final int getWidth() {
        // Only the title's width counts, so a wider value does not widen the background.
        return this.title.getWidth();
    }

    public final void paint(Graphics g) {
        // Both gradient colours are equal, so the combined height of the two labels is filled with
        // one solid colour.
        ColorUtils.fillGradient(false, g, x, y, getWidth(), getHeight(), 0xffefefff, 0xffefefff);
        this.title.paint(g);
        this.value.paint(g);
    }
}
