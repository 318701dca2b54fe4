/*
 * Paints a header of up to three stacked bands: a bold title, a bold centred subtitle, and a
 * footer band in the small font with optional centred text and a right-aligned icon. Each band is
 * filled by two layered gradient passes before its text is drawn. getHeight sums the same per-band
 * heights that paint advances by.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleBar extends BaseViewport {
    private int textColor;
    /**
     * Gradient colors: lightColor to borderColor for title and subtitle, footerColor to
     * footerBorderColor for the footer, and highlightColor to overlayColor for the second pass
     * over every band.
     */
    private int lightColor = -1052673;
    private int borderColor = -5592406;
    private int footerColor = -4473925;
    private int footerBorderColor = -5592406;
    private int highlightColor = 0xffffff;
    private int overlayColor = -1426063361;
    private final String title;
    private String subtitle;
    /**
     * footer and icon are public, and paint reads them on each call.
     */
    public String footer;
    public Image icon;
    private final Font mainFont;
    private final Font headerFont;

    public TitleBar(Canvas canvas, String title, String subtitle, String footer, int color) {
        super(canvas, 0, 0);
        textColor = color;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        mainFont = BaseViewport.smallFont;
        headerFont = BaseViewport.boldFont;
    }

    /**
     * Clears the footer text.
     */
    public final void reset() {
        footer = null;
    }

    /**
     * Adds one bold line each for a non-empty title and subtitle, then the taller of the small
     * font and the icon: bold 14, small 12 and icon 16 with both texts give 44.
     */
    public final int getHeight() {
        int iconHeight = icon == null ? 0 : icon.getHeight();
        int height = 0;
        if (title != null && title.length() > 0) {
            height += headerFont.getHeight();
        }
        if (subtitle != null && subtitle.length() > 0) {
            height += headerFont.getHeight();
        }
        return height + Math.max(mainFont.getHeight(), iconHeight);
    }

    public final void paint(Graphics graphics) {
        int y = 0;
        if (title != null && title.length() > 0) {
            // The title gradients are a bold plus a small line tall, though y advances by the bold
            // line only.
            ColorUtils.fillGradient(false, graphics, 0, 0, getWidth(),
                    headerFont.getHeight() + mainFont.getHeight(), lightColor, borderColor);
            ColorUtils.fillGradient(true, graphics, 0, 0, getWidth(),
                    headerFont.getHeight() + mainFont.getHeight(), highlightColor, overlayColor);
            graphics.setColor(textColor);
            graphics.setFont(headerFont);
            graphics.drawString(title, 1, 0, Graphics.TOP | Graphics.LEFT);
            y = 0 + headerFont.getHeight();
        }
        if (subtitle != null && subtitle.length() > 0) {
            ColorUtils.fillGradient(false, graphics, 0, y, getWidth(), headerFont.getHeight(),
                    lightColor, borderColor);
            ColorUtils.fillGradient(true, graphics, 0, y, getWidth(), headerFont.getHeight(),
                    highlightColor, overlayColor);
            graphics.setColor(0);
            // The subtitle is drawn in black, centred on the canvas width.
            graphics.drawString(subtitle, canvas.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += headerFont.getHeight();
        }
        graphics.setFont(mainFont);
        // The footer band height is the taller of the icon and the small font, matching getHeight.
        int max = Math.max(icon == null ? 0 : icon.getHeight(), mainFont.getHeight());
        ColorUtils.fillGradient(false, graphics, 0, y, canvas.getWidth(), max, footerColor, footerBorderColor);
        ColorUtils.fillGradient(true, graphics, 0, y, canvas.getWidth(), max, highlightColor, overlayColor);
        graphics.setColor(0);
        if (footer != null && footer.length() > 0) {
            // Text is centred vertically: a band of 16 and a font of 12 put it 2 pixels down.
            graphics.drawString(footer, canvas.getWidth() / 2,
                    y + (max - mainFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (icon != null) {
            // The icon's top-right corner is anchored one pixel in from the right edge.
            graphics.drawImage(icon, canvas.getWidth() - 1, y, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
