/*
 * A scrollable drawing area on a Canvas: it can be moved through its x and y, painted, asked
 * whether an index is visible, and refreshed.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public interface Viewport {
   Canvas getCanvas();

   int getX();

   void setX(int x);

   int getY();

   void setY(int y);

   int getWidth();

   int getHeight();

   void paint(Graphics g);

   boolean isVisible(int index);

   void refresh();

}
