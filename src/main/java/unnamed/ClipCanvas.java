/*
 * Draws lines, rectangles, borders, images and text onto a supplied MIDP Graphics. Every
 * coordinate is shifted by the inherited offsetX and offsetY, and any shape the private inClip
 * test rejects is skipped. A positive width and height given at construction define a clip
 * rectangle at the origin; otherwise nothing is culled. The line, rectangle and text methods set
 * the Graphics color from the color field just before drawing, so callers change color through
 * setColor between calls. After reset the Graphics reference is gone and every drawing method
 * becomes a no-op.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClipCanvas extends AbstractView {
    /**
     * Target surface. It is null after reset, which makes inClip reject all drawing.
     */
    private Graphics graphics;
    /**
     * Current drawing color, starting at Colors.shadowBlack and applied by drawLine, drawRect,
     * drawText and fillRect.
     */
    public int color;
    /**
     * Clip extent from the constructor, or -1 when the given value was not positive, which turns
     * culling off.
     */
    private int clipWidth;
    private int clipHeight;

    public ClipCanvas(int width, int height, Graphics graphics, ObjectCache cache, ImageFactory factory) {
        super(cache, factory);
        this.graphics = graphics;
        clipWidth = width > 0 ? width : -1;
        clipHeight = height > 0 ? height : -1;
        color = Colors.shadowBlack;
    }

    /**
     * Drops the Graphics so later draws are skipped, then requests a garbage collection.
     */
    public final void reset() {
        graphics = null;
        System.gc();
    }

    public final boolean drawTile(int x, int y, int gridWidth, int gridHeight, BitmapImage image) {
        return false;
    }

    /**
     * Returns false once the Graphics is gone. With a clip set, the box must intersect the
     * rectangle from (0,0) of clipWidth by clipHeight; without one, every box passes.
     */
    private boolean inClip(int x, int y, int width, int height) {
        if (graphics == null) {
            return false;
        }
        if (clipWidth > 0 && clipHeight > 0) {
            return Rect.intersectsRects(0, 0, clipWidth, clipHeight, x, y, width, height);
        }
        return true;
    }

    public final void drawImage(int x, int y, BitmapImage image) {
        x += offsetX;
        y += offsetY;
        Dimension pt = image.getSize();
        if (inClip(x, y, pt.x, pt.y)) {
            image.draw(graphics, x, y);
        }
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        int startX = x1 + offsetX;
        int startY = y1 + offsetY;
        // The box tested starts at the shifted first point and spans x2-x1 by y2-y1.
        if (inClip(startX, startY, x2 - x1, y2 - y1)) {
            graphics.setColor(color);
            graphics.drawLine(startX, startY, x2 + offsetX, y2 + offsetY);
        }
    }

    /**
     * Draws up to four sides of the box from (x1,y1) to (x2,y2). A side is drawn only when its
     * formats flag is set and its texture color is not 251658240; index 0 is top, 1 right, 2
     * bottom and 3 left. It always returns null.
     */
    public final String drawBorders(boolean formats[], int textures[], int x1, int y1, int x2,
            int y2) {
        int left = offsetX + x1;
        int top = offsetY + y1;
        // A nonzero far coordinate is pulled in by one so the side lands on the last pixel inside
        // the box: x1 0, x2 10 and offset 0 give right 9.
        int right = offsetX + x2 - (x2 != 0 ? 1 : 0);
        int bottom = offsetY + y2 - (y2 != 0 ? 1 : 0);
        // x2 and y2 serve as the width and height for the clip test.
        if (inClip(left, top, x2, y2)) {
            if (formats[0] && textures[0] != 251658240) {
                graphics.setColor(textures[0]);
                graphics.drawLine(left, top, right, top);
            }
            if (formats[1] && textures[1] != 251658240) {
                graphics.setColor(textures[1]);
                graphics.drawLine(right, top, right, bottom);
            }
            if (formats[2] && textures[2] != 251658240) {
                graphics.setColor(textures[2]);
                graphics.drawLine(left, bottom, right, bottom);
            }
            if (formats[3] && textures[3] != 251658240) {
                graphics.setColor(textures[3]);
                graphics.drawLine(left, top, left, bottom);
            }
        }
        return null;
    }

    public final void drawRect(int x, int y, int width, int height) {
        x += offsetX;
        y += offsetY;
        if (inClip(x, y, width, height)) {
            graphics.setColor(color);
            // Graphics.drawRect covers width+1 pixels, so subtracting one makes the outline span
            // exactly width by height: width 10 draws from x to x+9.
            graphics.drawRect(x, y, width-1, height-1);
        }
    }

    public final void drawText(int x, int y, String s) {
        int drawX = x + offsetX;
        int drawY = y + offsetY;
        // The clip box for text is the measured string width by the height reported by the
        // inherited state.
        int width = state.measureWidth(s);
        if (inClip(drawX, drawY, width, state.getHeight())) {
            graphics.setColor(color);
            // Text starts one pixel right of the requested x.
            state.drawText(graphics, s, drawX + 1, drawY, width);
        }
    }

    public final String fillRect(int x, int y, int width, int height) {
        x += offsetX;
        y += offsetY;
        if (inClip(x, y, width, height)) {
            graphics.setColor(color);
            graphics.fillRect(x, y, width, height);
        }
        return null;
    }

    public final void setColor(int i) {
        color = i;
    }

    public final BitmapImage encodeImage() {
        return null;
    }

    /**
     * Delegates to encodeImage, which returns null here.
     */
    public final BitmapImage snapshot() {
        return encodeImage();
    }

    private static Class loadClass2(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
    public static Class cachedClass2;

    /**
     * Runs at class load. cachedClass2 starts null, so it is always set to ClipCanvas.class.
     */
    static
    {
        if(cachedClass2 == null)
            cachedClass2 = ClipCanvas.class;
    }
}
