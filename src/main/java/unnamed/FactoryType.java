package unnamed;

/**
 * Drawing surface contract covering image decoding and slicing, drawing and blitting, rectangles,
 * and text layout and measurement. subset returns another FactoryType for a width and height.
 */
public interface FactoryType {
    void resize(int width, int height);
    BitmapImage decodeImage(int width, byte[] alpha);
    BitmapImage sliceImage(int x, int y);
    FactoryType subset(int width, int height);
    void flush();
    public void draw(int x, int y, BitmapImage image);
    boolean blit(int width, int y, int x, int height, BitmapImage image);
    void fillRect(int x, int y, int w, int h);
    void drawText(int y, int x, String line);
    String layoutText(boolean[] text, int[] fonts, int x1, int x2, int y1, int y2);
    void clearRect(int x, int y, int dw, int dh);
    String readText(int x, int y, int w, int h);
    int count();
    BitmapImage snapshot();
    BitmapImage buffer();
    Dimension measure(String str);
    int textWidth(String str);
    int textHeight(String line);
    boolean fitsWidth(double n);
    void setFont(int font);
    void scale(int n, double dirty);
}
