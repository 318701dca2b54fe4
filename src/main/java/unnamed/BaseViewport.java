package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Base class for elements drawn on a region of a canvas

public abstract class BaseViewport implements Viewport {
    // Fonts for rendering
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Both fonts use the proportional face (64). smallFont is plain and small, and this one is
     * bold at medium size.
     */
    public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    // target surface for drawing
    public Canvas canvas;
    // position in viewport
    public int y;
    public int x;

    public BaseViewport(Canvas canvas, int y, int x) {
        this.canvas = canvas;
        this.y = y;
        this.x = x;
    }

    // sets vertical position
    public final void setY(final int n) {
        this.y = n;
    }

    // gets vertical position
    public final int getY() {
        return this.y;
    }

    // sets horizontal position
    public final void setX(final int n) {
        this.x = n;
    }

    // gets horizontal position
    public final int getX() {
        return this.x;
    }

    // width of rendering area
    public int getWidth() {
        // Defaults to the whole canvas, so repaintArea from (x, y) covers a canvas-sized rectangle
        // unless a subclass overrides this.
        return this.canvas.getWidth();
    }

    // height of rendering area
    public int getHeight() {
        return this.canvas.getHeight();
    }

    // request a repaint
    public void refresh() {
        this.requestRepaint(true);
    }

    // accessor to canvas
    public final Canvas getCanvas() {
        return this.canvas;
    }

    // request a repaint of this element's area
    public final void repaintArea() {
        this.canvas.repaint(this.x, this.y, this.getWidth(), this.getHeight());
    }

    public boolean isVisible(int n) {
        return false;
    }

    /**
     * Repaints only when b is true; refresh always passes true.
     */
    public void requestRepaint(boolean b) {
        if (b) {
            this.repaintArea();
        }
    }

    /**
     * Never selectable.
     */
    public final boolean isSelectable() {
        return false;
    }

    public abstract void paint(final Graphics p0);
}
