package unnamed;

/**
 * Drawing surface contract covering image decoding and slicing, drawing and blitting, rectangles,
 * and text layout and measurement. subImage returns another FactoryType for a width and height.
 */
public interface FactoryType {
    void resize(int width, int height);
    BitmapImage drawImageData(int width, byte[] alpha);
    BitmapImage getRegion(int x, int y);
    FactoryType subImage(int width, int height);
    void reset();
    public void drawImage(int x, int y, BitmapImage image);
    boolean drawTile(int width, int y, int x, int height, BitmapImage image);
    void drawRect(int x, int y, int w, int h);
    void drawText(int y, int x, String line);
    String drawBorders(boolean[] text, int[] fonts, int x1, int x2, int y1, int y2);
    void drawLine(int x, int y, int dw, int dh);
    String fillRect(int x, int y, int w, int h);
    int getDepth();
    BitmapImage snapshot();
    BitmapImage encodeImage();
    Dimension measureString(String str);
    int getTextWidth(String str);
    int getFontIndex(String line);
    boolean applyScale(double n);
    void setAlpha(int font);
    void setAngle(int n, double dirty);
}
