/*
 * Checks a component against its root's visible scroll area. measure gives a four-bit mask of the
 * target edges that lie inside the view. fit uses that mask to decide whether to scroll, offering
 * the parent chain a fit before the target. canLayout rejects components lying wholly beyond any
 * side of the view.
 */
package unnamed;

public final class BoundsChecker implements LayoutCallback
{
   /**
    * Shared single instance, built on the first getInstance call.
    */
   private static LayoutCallback instance = null;

   public static LayoutCallback getInstance()
   {
      if (instance == null)
      {
         instance = new BoundsChecker();
      }
      return instance;
   }

   public final int measure(Component target)
   {
      Rect scrollRect = target.root.scroll.getVisibleRect();
      Rect targetRect = target.getAbsoluteBounds();

      int CLIPPED_AT_LEFT = 1;
      int CLIPPED_AT_TOP = 2;
      int CLIPPED_AT_RIGHT = 4;
      int CLIPPED_AT_BOTTOM = 8;

      int clippedBy = 0;

      // Each test pins the other coordinate to the view's own top or left, so a bit means that
      // edge lies within the view's span; an empty view sets no bits. E.g. with view left 0 width
      // 100, target left 90 width 20 sets bit 1 but not bit 4, because 109 is outside.
      if (scrollRect.contains(targetRect.left, scrollRect.top)) clippedBy |= CLIPPED_AT_LEFT;
      if (scrollRect.contains(scrollRect.left, targetRect.top)) clippedBy |= CLIPPED_AT_TOP;
      if (scrollRect.contains(targetRect.left + targetRect.width - 1, scrollRect.top)) clippedBy |= CLIPPED_AT_RIGHT;
      if (scrollRect.contains(scrollRect.left, targetRect.top + targetRect.height - 1)) clippedBy |= CLIPPED_AT_BOTTOM;

      return clippedBy;
   }

   public final boolean fit(Component target, boolean existenceOnly, int measurements, boolean recursive)
   {
      boolean scrolled = false;

      // none of the edges inside the view forces a fit, all four inside prevents it
      int alpha = measure(target);
      // Any mask other than 0 or 15 leaves the caller's existenceOnly as passed.
      switch (alpha)
      {
         case 0x00: existenceOnly = true; break;
         case 0x0F: existenceOnly = false; break;
      }

      if (existenceOnly)
      {
         if (target.parent != null) if (fit(target.parent, false, measurements, recursive)) scrolled = true;

         Rect targetRect = target.getAbsoluteBounds();

         if (target.root.scroll.scrollToVisible(targetRect, measurements, recursive)) scrolled = true;
      }

      return scrolled;
   }

   public final boolean canLayout(Component me, LayoutContext ancestor)
   {
      Rect parent = me.root.scroll.getVisibleRect();
      Rect myBounds = me.getAbsoluteBounds(ancestor);

      // Strict comparisons keep a component that only touches the view's edge: with view left 0
      // width 100, a left of 100 still passes.
      if (myBounds.left > parent.left + parent.width)
      { // don't layout objects that aren't visible
         return false;
      }

      if (myBounds.top > parent.top + parent.height)
      { // don't layout objects that aren't visible
         return false;
      }

      if (myBounds.left + myBounds.width < parent.left) return false;
      if (myBounds.top + myBounds.height < parent.top) return false;

      return true;
   }
}
