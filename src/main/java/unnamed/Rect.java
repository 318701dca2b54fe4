/*
 * Mutable integer rectangle given by left, top, width and height, with right and bottom exclusive.
 * Containment and intersection tests treat it as half-open, so rectangles that only share an edge
 * never overlap.
 */
package unnamed;

public final class Rect
{
   public int left;
   public int top;
   public int width;
   public int height;

   public Rect()
   {
      left = 0;
      top = 0;
      width = 0;
      height = 0;
   }

   public Rect(Rect r)
   {
      left = r.left;
      top = r.top;
      width = r.width;
      height = r.height;
   }

   public Rect(int x, int y, int cx, int cy)
   {
      left = x;
      top = y;
      width = cx;
      height = cy;
   }
   
   public final void copyFrom(Rect r)
   {
      left = r.left;
      top = r.top;
      width = r.width;
      height = r.height;
   }

   public final int right()
   {
      return left + width;
   }

   public final int bottom()
   {
      return top + height;
   }

   public final void set(int x, int y, int cx, int cy)
   {
      left = x;
      top = y;
      width = cx;
      height = cy;
   }

   public final void inflate(int dx, int dy)
   {
      // Positive deltas grow each side and negative ones shrink it: (0,0,8,8) inflated by (-1,-1)
      // becomes (1,1,6,6).
      left -= dx;
      top -= dy;
      width += 2 * dx;
      height += 2 * dy;
   }

   public final boolean intersects(Rect r2)
   {
      // The same instance always intersects itself, even when empty.
      if (r2 == this) return true;

      if (left >= r2.right()) return false;
      if (top >= r2.bottom()) return false;
      if (r2.left >= right()) return false;
      if (r2.top >= bottom()) return false;

      return true;
   }

   public final boolean contains(int x, int y)
   {
      if (x < left) return false;
      if (y < top) return false;
      // Half-open: for (0,0,10,10) the point (10,5) is outside but (9,5) is inside.
      if (x >= (left + width)) return false;
      if (y >= (top + height)) return false;
      return true;
   }

   /**
    * Only grows: left and top stay put, and each size is raised only when the request is larger;
    * returns whether either changed.
    */
   public final boolean expandTo(int cx, int cy)
   {
      boolean changed = false;

      if (cx > width)
      {
         width = cx;
         changed = true;
      }

      if (cy > height)
      {
         height = cy;
         changed = true;
      }

      return changed;
   }

   public static boolean intersectsRects(int x1, int y1, int cx1, int cy1, int x2, int y2, int cx2,
      int cy2)
   {
      // Same half-open rule as intersects: rectangles meeting where x1 equals x2 + cx2 do not
      // overlap.
      if (x1 >= (x2 + cx2)) return false;
      if (x2 >= (x1 + cx1)) return false;
      if (y1 >= (y2 + cy2)) return false;
      if (y2 >= (y1 + cy1)) return false;

      return true;
   }

   public final String toString()
   {
      return "x: " + left + " y: " + top + " cx: " + width + " cy: " + height;
   }
}
