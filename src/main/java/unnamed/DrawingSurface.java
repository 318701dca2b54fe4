package unnamed;

/**
 * Drawing surface contract covering image decoding and slicing, drawing and blitting, rectangles,
 * and text layout and measurement. subImage returns another DrawingSurface for a width and height.
 */
public interface DrawingSurface {
    void translate(int dx, int dy);
    BitmapImage decodeImage(int width, byte[] alpha);
    BitmapImage createImage(int width, int height);
    DrawingSurface subImage(int width, int height);
    void reset();
    public void drawImage(int x, int y, BitmapImage image);
    boolean drawTile(int x, int y, int width, int height, BitmapImage image);
    void drawRect(int x, int y, int w, int h);
    void drawText(int x, int y, String line);
    String drawBorders(boolean[] shown, int[] colors, int x, int y, int width, int height);
    void drawLine(int x, int y, int dw, int dh);
    String fillRect(int x, int y, int w, int h);
    int getLineHeight();
    BitmapImage snapshot();
    BitmapImage encodeImage();
    Dimension measureString(String str);
    int getTextWidth(String str);
    int getTextHeight(String line);
    boolean applyScale(double n);
    void setColor(int color);
    void setFont(int font, double scale);
}
