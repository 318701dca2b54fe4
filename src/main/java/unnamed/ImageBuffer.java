/*
 * Draws into an off-screen LCDUI image of fixed size by handing nearly every drawing, measuring
 * and state call to a ClipCanvas bound to that image's Graphics. Results come back as BitmapImage
 * objects converted from the image by the renderer's source. Borders are the one operation built
 * here: each enabled side with a color is drawn as its own line after setting that side's color.
 * Equality, hash code and text form are also taken from the renderer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ImageBuffer implements DrawingSurface {
  /**
   * Mutable image created once; the renderer draws through its Graphics, so drawing calls change
   * this image.
   */
  private final Image image;
  private final ClipCanvas renderer;

  /**
   * The cache and imageFactory are passed only to the ClipCanvas.
   */
  public ImageBuffer(
      ObjectCache cache, ImageFactory imageFactory, int imgWidth,
      int imgHeight) {
    this.image = Image.createImage(imgWidth, imgHeight);
    this.renderer = new ClipCanvas(imgWidth, imgHeight, this.image.getGraphics(), cache, imageFactory);
  }

  /**
   * Converts the current image content; an IOException from the conversion yields null.
   */
  public final BitmapImage encodeImage() {
    try {
      return this.renderer.source.fromObject(this.image);
    } catch (IOException e) {
    }
    return null;
  }

  /**
   * Identical to encodeImage.
   */
  public final BitmapImage snapshot() {
    return encodeImage();
  }

  public final void translate(int imgWidth, int imgHeight) {
    this.renderer.translate(imgWidth, imgHeight);
  }

  public final BitmapImage decodeImage(
      int resourceId, byte[] imageData) {
    return this.renderer.decodeImage(resourceId, imageData);
  }

  public final int getTextWidth(String text) {
    return this.renderer.getTextWidth(text);
  }

  public final int getTextHeight(String fontName) {
    return this.renderer.getTextHeight(fontName);
  }

  public final BitmapImage createImage(int cropScale, int blendAlpha) {
    return this.renderer.createImage(cropScale, blendAlpha);
  }

  public final DrawingSurface subImage(int surface, int factoryIndex) {
    return this.renderer.subImage(surface, factoryIndex);
  }

  public final void reset() {
    this.renderer.reset();
  }

  public final void drawImage(int x1, int y1, BitmapImage image) {
    this.renderer.drawImage(x1, y1, image);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    this.renderer.drawLine(x1, y1, x2, y2);
  }

  /**
   * For example, flags {true, false, true, false} with colors set draw only the top and bottom
   * lines, each in its own color; the last side drawn leaves its color set on the renderer, and
   * the result is always null.
   */
  public final String drawBorders(boolean[] drawBorders, int[] borderColors, int left, int top, int right, int bottom) {
    // sides in order top, right, bottom, left; 251658240 marks a side without color
    if (drawBorders[0] && borderColors[0] != 251658240) {
      setColor(borderColors[0]);
      this.renderer.drawLine(left, top, right, top);
    }
    if (drawBorders[1] && borderColors[1] != 251658240) {
      setColor(borderColors[1]);
      this.renderer.drawLine(right, top, right, bottom);
    }
    if (drawBorders[2] && borderColors[2] != 251658240) {
      setColor(borderColors[2]);
      this.renderer.drawLine(left, bottom, right, bottom);
    }
    if (drawBorders[3] && borderColors[3] != 251658240) {
      setColor(borderColors[3]);
      this.renderer.drawLine(left, top, left, bottom);
    }
    return null;
  }

  public final void drawRect(int x, int y, int width, int height) {
    this.renderer.drawRect(x, y, width, height);
  }

  public final boolean drawTile(
      int surface, int factoryIndex, int maxWidth, int maxHeight,
      BitmapImage image) {
    return this.renderer.drawTile(surface, factoryIndex, maxWidth, maxHeight, image);
  }

  public final void drawText(int elementType, int elementIndex, String text) {
    this.renderer.drawText(elementType, elementIndex, text);
  }

  /**
   * Compares the renderer with the other object, not with another ImageBuffer, so the result
   * depends on the ClipCanvas equals method.
   */
  public boolean equals(Object other) {
    return this.renderer.equals(other);
  }

  /**
   * Fills through the renderer and always returns null.
   */
  public final String fillRect(int imgWidth, int imgHeight, int maxWidth, int maxHeight) {
    this.renderer.fillRect(imgWidth, imgHeight, maxWidth, maxHeight);
    return null;
  }

  public final int getLineHeight() {
    return this.renderer.getLineHeight();
  }

  public int hashCode() {
    return this.renderer.hashCode();
  }

  public final boolean applyScale(double scale) {
    return this.renderer.applyScale(scale);
  }

  public final Dimension measureString(String text) {
    return this.renderer.measureString(text);
  }

  public final void setColor(int alpha) {
    this.renderer.setColor(alpha);
  }

  public final void setFont(int surface, double factoryIndex) {
    this.renderer.setFont(surface, factoryIndex);
  }

  public String toString() {
    return this.renderer.toString();
  }
  /**
   * Set to this class by the static initializer.
   */
  public static Class imageBufferClass;

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError.
   */
  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    if (imageBufferClass == null) {
      imageBufferClass = ImageBuffer.class;
    }
  }
}
