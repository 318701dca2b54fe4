package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints a fixed image. The width is reported as the depth.
 */
public final class ImageComponent
extends Widget {
    private Image image;

    public ImageComponent(Widget parent, Image image) {
        super(parent, 0, 0);
        this.image = image;
    }

    public final int getDepth() {
        return this.image.getWidth();
    }

    public final int getImageHeight() {
        return this.image.getHeight();
    }

    public final void paint(Graphics graphics) {
        // The y field is passed as the x coordinate and x as y.
        graphics.drawImage(this.image, this.y, this.x, Graphics.TOP | Graphics.LEFT);
    }
}
