/*
 * Wraps an LCDUI Font as TextMetrics: height and width come from the font, while size and scale
 * are caller-supplied values handed back unchanged; scale is public and can be changed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FontTextMetrics implements TextMetrics
{
   private final Font font;
   public final int size;
   public double scale;

   public FontTextMetrics(Font f, int size, double scale)
   {
      font = f; 
      this.size = size;
      this.scale = scale;
   }
   
   public final int getHeight()
   {
      return font.getHeight();
   }
   
   public final int getSize()
   {
      return size;
   }
   
   public final double getScale()
   {
      return scale;
   }

   public final int measureWidth(String text)
   {
      if (text == null || text.length() == 0) return 0;
      return font.stringWidth(text);
   }
   
   public final void drawText(Graphics g, String text, int x, int y, int alignment)
   {
      g.setFont(font);
      // The alignment argument is not used; text is always anchored top-left at (x, y).
      g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }
}
