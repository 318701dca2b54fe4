/*
 * Text measuring and drawing contract: height, size, scale, string width, and drawing at a point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface TextMetrics
{
   public int getHeight();
   public int getSize();
   public double getScale();
   
   public int measureWidth(String text);
   public void drawText(Graphics g, String text, int x, int y, int alignment);
}
