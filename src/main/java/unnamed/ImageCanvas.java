/*
 * A viewport sized to one image, which it paints with its top-left corner at the viewport's x and
 * y.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageCanvas extends BaseViewport {

  private Image image;

  public ImageCanvas(Canvas canvas, Image image) {
    super(canvas, 0, 0);
    this.image = image;
  }

  /**
   * The image must be non-null, since both width and height are read from it.
   */
  public final int getWidth() {
    return image.getWidth();
  }

  public final int getHeight() {
    return image.getHeight();
  }

  public final void paint(Graphics g) {
    g.drawImage(
        image, x, y,
        Graphics.TOP | Graphics.LEFT);
  }
}
