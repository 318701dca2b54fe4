package unnamed;

/**
 * The scrolling state of a viewport: the scroll offset, the size of the
 * viewport and the size of the scrolled content.
 */

public final class ScrollState {

   /**
    * Constructor. Sets the size of the viewport and the size of the
    * viewable content.
    *
    * @param viewWidth the width of the viewport (device screen).
    * @param viewHeight the height of the viewport.
    * @param contentWidth the width of the content that the state is for.
    * @param contentHeight the height of the content.
    */
   public ScrollState (int viewWidth, int viewHeight, int contentWidth, int contentHeight) {

      this.viewWidth     = viewWidth;
      this.viewHeight    = viewHeight;
      this.contentWidth  = contentWidth;
      this.contentHeight = contentHeight;
   }

   /**
    * Gets the viewable rect.
    *
    * @return the rectangle of the content currently visible, in content
    *   coordinates.
    */
   public final Rect getVisibleRect () {
      // Offsets are zero or negative, so negating them gives the content position of the view's
      // top-left corner.
      return new Rect(-this.offsetX, -this.offsetY, this.viewWidth, this.viewHeight);
   }

   /**
    * Sets the viewable size.
    */
   public final void setViewSize (int width, int height) {

      this.viewWidth  = width;
      this.viewHeight = height;
   }

   /**
    * Sets the size of the scrollable content. Modifies the scrolling state
    * correspondingly.
    */
   public final void setContentSize (int width, int height) {

      contentWidth  = width;
      contentHeight = height;

      // Shrinking the content re-clamps the current offset into the new range.
      clampOffset(offsetX, offsetY);
   }

   /**
    * Sets the offset, clamped so that it does not exceed the content bounds.
    * Offsets are zero or negative; an axis on which the content fits into
    * the view gets offset 0.
    *
    * @param x
    *           new offset in x axis.
    * @param y
    *           new offset in y axis.
    * @return <code>true</code> if one of the point coordinates (or both) changes
    *         when registering the new passed scroll offsets.
    */
   public final boolean clampOffset (int x, int y) {
      int newTarget = 0;
      int newOffsetX = 0;
      int newOffsetY = 0;

      if (contentWidth > viewWidth) {
         // The lowest allowed offset. For example, content 500 in view 200 gives -300, so the
         // valid range is -300..0.
         newTarget = viewWidth - contentWidth;

         if (x > 0) {
            newOffsetX = 0;

         } else if (x < newTarget) {
            newOffsetX = newTarget;

         } else {
            newOffsetX = x;
         }

      } else {
         newOffsetX = 0;
      }

      if (contentHeight > viewHeight) {
         newTarget = viewHeight - contentHeight;

         if (y > 0) {
            newOffsetY = 0;

         } else if (y < newTarget) {
            newOffsetY = newTarget;

         } else {
            newOffsetY = y;
         }

      } else {
         newOffsetY = 0;
      }

      boolean dirty = false;

      if (offsetX != newOffsetX) {
         dirty  = true;
         offsetX = newOffsetX;
      }

      if (offsetY != newOffsetY) {
         dirty  = true;
         offsetY = newOffsetY;
      }

      return dirty;
   }

   /**
    * Moves the offset to make a rectangle of the content to show up.
    *
    * @param targetRect the rectangle (in content coordinates) to be shown.
    * @param fromTop if negative, the start edge is checked before the end
    *    edge; the end edge first otherwise.
    * @param force whether to snap to the content edges when the offset moved.
    * @return <code>true</code> if the scroll state changed; <code>false</code> on otherwise.
    */
   public final boolean scrollToVisible (Rect targetRect, int fromTop, boolean force) {
      final int oldOffsetX = offsetX;
      final int oldOffsetY = offsetY;

      int begin;
      int end;
      int step;

      // A negative fromTop checks the start edge (i=1) after the end edge... the loop runs 1 then
      // 0, so the start edge is applied last and wins when the target is bigger than the view.
      if(fromTop < 0){
         begin = 1;
         end = -1;
         step = -1;
      } else {
         begin = 0;
         end = 2;
         step = 1;
      }

      // horizontal scrolling
      if ((contentWidth > viewWidth)) {

         int dis;
         boolean autoMove = false;

         for(int i=begin; i != end; i=i+step){
            switch(i){
            case 1: //left
               if((dis = adjustX(targetRect.left)) < 0){
                  offsetX -= dis;
                  autoMove = force;
               }
               break;
            case 0: //right
               // dis is the target's end in view coordinates. For example, end 260 at offset 0 in
               // view 200 moves the offset by -60.
               if((dis = adjustX(targetRect.left + targetRect.width)) >= viewWidth){
                  offsetX -= dis - viewWidth;
                  autoMove = force;
               }
               break;
             default:
               break;
            }
         }

         // Snap to the content edges when close to them
         if (autoMove) {
            if (targetRect.left + targetRect.width - 1
                  + 5 > contentWidth) {
               // This sets the offset to one pixel past the lowest value that clampOffset allows.
               offsetX = viewWidth - contentWidth - 1;
            }

            // Targets within 5 pixels of the start snap back to offset 0; this check runs after
            // the end snap and overrides it.
            if (targetRect.left < 5) {
               offsetX = 0;
            }
         }
      }

      // Vertical scrolling

      if (contentHeight > viewHeight) {
         int dis;
         boolean autoMove = false;

         for(int i=begin; i != end; i=i+step){
            switch(i){
            case 1: //top
               if((dis = adjustY(targetRect.top)) < 0){
                  offsetY -= dis;
                  autoMove = force;
               }
               break;
            case 0: //bottom
               if((dis = adjustY(targetRect.top + targetRect.height)) >= viewHeight){
                  offsetY -= dis - viewHeight;
                  autoMove = force;
               }
               break;
             default:
               break;
            }
         }

         // Snap to the content edges when close to them
         if (autoMove) {
            if (targetRect.top + targetRect.height - 1
                  + 5 > contentHeight) {
               offsetY = viewHeight - contentHeight - 1;
            }

            if (targetRect.top < 5) {
               offsetY = 0;
            }
         }
      }

      // If there have been any changes - indicate scrolling
      if(offsetX != oldOffsetX) {
         return true;
      }else if(offsetY != oldOffsetY) {
         return true;
      }else{
         return false;
      }
   }

   /**
    * Adjusts the x coordinate in regard to the current x scroll offset.
    *
    * @param x the x coord to adjust.
    * @return the passed coordinate increased by <code>offsetX</code>.
    */
   private int adjustX (int x) {
      return x + this.offsetX;
   }

   /**
    * Adjusts the y coordinate in regard to the current y scroll offset.
    *
    * @param y the y coord to adjust.
    * @return the passed coordinate increased by <code>offsetY</code>.
    */
   private int adjustY (int y) {
      return y + this.offsetY;
   }

   /** The x coordinate of the scroll offset. */
   public int offsetX = 0;
   /** The y coordinate of the scroll offset. */
   public int offsetY = 0;
   /** The width of the viewport the offset is related to. */
   public int viewWidth;
   /** The height of the viewport. */
   public int viewHeight;

   /** The width of the content. */
   private int contentWidth;
   /** The height of the content. */
   private int contentHeight;
}
