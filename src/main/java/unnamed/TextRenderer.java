package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer implements TextMetrics {
   private final FontTextMetrics metrics;
   private final int lineHeight;

   public TextRenderer (FontTextMetrics metrics) {

      this.metrics = metrics;
      // The line height is never below 1. For example, scale 0.5 on a 13 pixel font gives 6.
      this.lineHeight = Math.max((int) (metrics.scale * metrics.getHeight()), 1);
   }

   public final double getScale () {

      return metrics.scale;
   }

   public final int getSize () {

      return metrics.size;
   }

   public final void drawText(Graphics g, String str, int x, int y, int w) {

      if (str == null || str.length() == 0 || w == 0)
         return;

      // draw only if the line intersects the clip
      if (Rect.intersectsRects(g.getClipX(), g.getClipY(),
            g.getClipWidth(), g.getClipHeight(), x, y, w, lineHeight)) {

         // MIDP gives 0xRRGGBB; an emulator may hand back the alpha bits set with the colour.
         int color = g.getColor() & 0xFFFFFF;

         // Lines under 5 pixels tall are drawn as a translucent bar instead of text, since glyphs
         // would not be readable at that size.
         if (lineHeight < 5) {
            // draw colored rectangle only
            ColorUtils.fillRect(
                  g, x, y, w, lineHeight, ColorUtils.withAlpha(color, 60));
         } else {
            // font scale
            int baseW = metrics.measureWidth(str);
            int baseH = metrics.getHeight();

            // create a buffered image
            Image baseImg = Image.createImage(baseW, baseH);
            g.setColor(g.getColor());
            Graphics baseG = baseImg.getGraphics();

            // light text gets a black background
            int docBg = -1;
            // For example, white text gives 0 < 8355711, so the text is drawn on an opaque black
            // background.
            if ((16777215 - color) < 8355711) {
               docBg = -16777216;
               baseG.setColor(docBg);
               baseG.fillRect(0, 0, baseW, baseH);
            }

            // draw string and convert to image
            baseG.setColor(color);
            metrics.drawText(baseG, str, 0, 0, baseW);
            g.drawImage(ColorUtils.tint(baseImg, docBg, w, lineHeight), x, y, Graphics.TOP | Graphics.LEFT);
         }//end if
      }//end if
   }

   public final int getHeight() {
      return lineHeight;
   }

   public final int measureWidth(String str) {
      if (str == null || str.length() == 0) {
         return 0;
      } else {
         int w = metrics.measureWidth(str);

         // A non-empty string is always at least 1 pixel wide after scaling.
         return Math.max((int) (w * metrics.scale), 1);
      }
   }
}
