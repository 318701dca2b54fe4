package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An image that can be drawn, read pixel by pixel and written to a data stream and back.
 */
public interface Renderable extends BinarySerializable {
    int getWidth();
    int getHeight();
    Dimension getSize();
    void draw(Graphics g, int x, int y);
    void clear();
    void getRGB(int[] rgbBuffer, int offset, int scanLength, int x, int y, int width, int height);
    void drawRGB2(int[] rgbBuffer, int offset, int scanLength, int x, int y, int width, int height);
}
