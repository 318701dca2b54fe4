/*
 * Wraps platform Image objects in BitmapImage, whether the image is decoded from a stream, created
 * blank at a given size, or handed in as an object. The constructor accepts its arguments but
 * keeps none of them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ImageFactory {

  public static Class classRef;

  static {
    if (classRef == null) {
      classRef = ImageFactory.class;
    }
  }

  public ImageFactory(XmlParserFactory parser, Environment targets, int ranks, MobileOptions options) {

  }

  public final BitmapImage fromStream(final InputStream source) throws IOException {
    final Image image;
    final BitmapImage bitmap;

    image = Image.createImage(source);
    bitmap = new BitmapImage(image);
    return bitmap;
  }

  public final BitmapImage create(final int width, final int height) {
    final Image image;
    final BitmapImage bitmap;

    image = Image.createImage(width, height);
    bitmap = new BitmapImage(image);
    return bitmap;
  }

  public final BitmapImage fromObject(final Object object) throws IOException {
    // Anything that is not an Image, null included, gives null instead of a bitmap.
    if (object instanceof Image) {
      final BitmapImage bitmap;

      bitmap = new BitmapImage((Image)object);
      return bitmap;
    }
    return null;
  }

  // Helper for class loading
  public static Class loadClass(String className) {
    // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
    // block.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
