/*
 * Wraps a MIDP Image as a Renderable that draws only when it overlaps the clip, and writes and
 * reads itself as raw ARGB pixels. Width, height and the clip test all take the size from the
 * current image through getSize.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapImage implements Renderable {
   public Image image;

   public BitmapImage(Image image) {
      this.image = image;
   }

   @Override
   public final int getWidth() {
      return getSize().x;
   }

   @Override
   public final int getHeight() {
      return getSize().y;
   }

   /**
    * The image is drawn at its top-left corner only when clip.intersects holds for its rectangle;
    * otherwise the call draws nothing.
    */
   @Override
   public final void draw(final Graphics g, final int x, final int y) {
      final Rect clip =
            new Rect(g.getClipX(), g.getClipY(),
                              g.getClipWidth(), g.getClipHeight());
      final Rect image = new Rect(x, y, this.getSize().x, this.getSize().y);
      if(clip.intersects(image)) {
          g.drawImage(this.image, x, y, Graphics.LEFT|Graphics.TOP);
      }
   }

   /**
    * The layout is a tag byte 1, then width and height as ints, then one int per pixel, row by row
    * from the top. A 2 by 3 image takes 1 + 4 + 4 + 6 × 4 = 33 bytes.
    */
   @Override
   public final void write(DataOutputStream outputStream) throws IOException {
      int width = this.getWidth();
      int height = this.getHeight();
      outputStream.writeByte(1);
      outputStream.writeInt(width);
      outputStream.writeInt(height);
      int[] colors = new int[width];
      int y;
      for(y = 0; y < height; ++y) {
         image.getRGB(colors, 0, width, 0, y, width, 1);
         for(int x = 0; x < width; ++x) {
            outputStream.writeInt(colors[x]);
         }
      }
   }

   /**
    * The tag byte is skipped without a check. Each row is read into the front of the buffer and
    * drawn at row y of a blank mutable image, with alpha ignored by drawRGB. Any exception while
    * building becomes an IOException.
    */
   @Override
   public final void read(DataInputStream inputStream) throws IOException {
      inputStream.readByte();
       int width = inputStream.readInt();
       int height = inputStream.readInt();
       try {
          Image image = Image.createImage(width, height);
          Graphics graphics = image.getGraphics();
          int[] colors = new int[width * height];
          int y;
          for(y = 0; y < height; ++y) {
              for (int x = 0; x < width; ++x) {
                  colors[x] = inputStream.readInt();
              }
              graphics.drawRGB(colors, 0, width, 0, y, width, 1, false);
          }

          // Image.createImage(Image) makes an immutable copy of the mutable image drawn above.
          this.image = Image.createImage(image);
       }
       catch(Exception e) {
          throw new IOException("failed to create bitmap" + e.toString());
       }
   }

   @Override
   public final void clear() {
    this.image = null;
   }

   @Override
   public final void getRGB(int[] rgbBuffer, int offset, int scanLength, int x, int y, int width, int height) {
      image.getRGB(rgbBuffer, offset, scanLength, x, y, width, height);
   }

    @Override
    public final Dimension getSize() {
        return new Dimension(image.getWidth(), image.getHeight());
    }

   /**
    * Draws through the image's Graphics, which MIDP gives only for a mutable image.
    */
   @Override
   public final void drawRGB2(int[] rgbBuffer, int offset, int scanLength, int x, int y, int width, int height) {
      (this.image.getGraphics()).drawRGB(rgbBuffer, offset, scanLength,
                                x, y, width, height, false);
   }

   public static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch(ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public static Class ownClass;
   static {
      if(ownClass == null) {
         ownClass = BitmapImage.class;
      }
   }
}
