package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Represents a horizontal divider.
 */
public final class DividerItem extends BaseViewport {
   private int color  = 0;
   private final int width;

   /** Constructs a divider at the given position with the given width. */
   private DividerItem (Canvas parent, int x, int y, int width) {
      super(parent, x, y);
      this.width = width;
   }

   /** Constructs a divider as wide as the canvas. */
   public DividerItem (Canvas parent, int x){
      // This creates a divider as wide as the parent canvas, at its y 0.
      this(parent, x, 0, parent.getWidth());
   }

   /**
    * Gets the width of this divider in pixels.
    */
   public final int getWidth () {
      return width;
   }

   /**
    * Gets the preferred height of this divider in pixels.
    *
    * @return the divider's preferred height in pixels.
    */
   public final int getHeight () {
      return 7;
   }

   /**
    * Paints the divider.
    *
    * @param g graphics to paint on.
    */
   public final void paint(Graphics g) {
      g.setColor(color);
      // The line sits 3 pixels down inside the 7 pixel height and ends at x coordinate width,
      // independent of x.
      g.drawLine(1 + x, y + 3, width, y + 3);
   }
}
