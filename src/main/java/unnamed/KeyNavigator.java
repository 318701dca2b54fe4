package unnamed;

public class KeyNavigator implements FocusMover
{
   public static Class classRef;
   /**
    * Resolved when the class loads; it is used as the logging category.
    */
   private static final Class logClass = (classRef == null ? classRef = KeyNavigator.class
         : classRef);

   public ProjectView context;

   public KeyNavigator(ProjectView target)
   {
      context = target;
   }

   /**
    * Handles a direction key: scrolls when the selection is clipped that way, otherwise moves the
    * selection. Always reports the key as handled.
    */
   public boolean move(int direction, int flags)
   {
      Component selected = context.history.getFocusedItem();

      if (selected != null)
      {
         // Kind 5 selections treat up and down (7 and 8) as previous and next (4 and 3).
         if (selected.kind == 5)
         { // for this kind of component, directions 7 and 8 act as 4 and 3
            switch (direction)
            {
            case 7:
               direction = 4;
               break;
            case 8:
               direction = 3;
               break;
            }
         }
      }

      // scrollFlags is the fallback scroll used when the selection and the view do not change.
      int scrollFlags = 0;

      switch (direction)
      {
      case 1:
         flags |= 0x20;
         scrollFlags = 8;
         break;

      case 2:
         flags |= 0x40;
         scrollFlags = 16;
         break;

      case 3:
      case 8:
         flags |= 0x10;
         scrollFlags = 64;
         break;

      case 4:
      case 7:
         flags |= 8;
         scrollFlags = 32;
         break;
      }

      // Flag 4 asks to scroll a partly hidden selection into view before moving away from it.
      if (selected != null && ((flags & 4) != 0))
      {
         LayoutCallback layoutManager = selected.getLayoutManager();

         int fitFlags = layoutManager.measure(selected);

         boolean scrolled = false;

         // Check whether the current selection is clipped in the requested direction

         switch (flags & 0x78)
         {
         case 8:
            if ((fitFlags & 0x2) == 0) scrolled = true;
            break;

         case 16:
            if ((fitFlags & 0x8) == 0) scrolled = true;
            break;

         case 32:
            if ((fitFlags & 0x1) == 0) scrolled = true;
            break;

         case 64:
            if ((fitFlags & 0x4) == 0) scrolled = true;
            break;
         }

         if (scrolled)
         {
            scrollIfNeeded(flags, 0);
            return true; // we scrolled so we'll assume that we handled it
         }
      }

      // Snapshot used below to tell whether the move scrolled the view.
      int viewLeft = context.scroll.offsetX;
      int viewTop = context.scroll.offsetY;

      Component next = null;

      switch (direction)
      {
      case 1:
         next = context.history.focusHorizontally(-1, flags);
         break;

      case 2:
         next = context.history.focusHorizontally(1, flags);
         break;

      case 3:
         next = context.history.focusStep(1, flags, false);
         break;

      case 4:
         next = context.history.focusStep(-1, flags, false);
         break;

      case 5:
         next = context.history.focusDirection(1, flags);
         break;

      case 6:
         next = context.history.focusDirection(-1, flags);
         break;

      case 7:
         next = context.history.focusVertically(-1, flags);
         // When there is no neighbour above (below for 8), it falls back to the previous (next)
         // item in list order.
         if (next == null) next = context.history.focusStep(-1, flags, false);
         break;

      case 8:
         next = context.history.focusVertically(1, flags);
         if (next == null) next = context.history.focusStep(1, flags, false);
         break;
      }

      if (next != null)
      {
         BufferConfig.log(logClass, 1,
               "new selection: " + next.toString());
      }
      else
      {
         BufferConfig.log(logClass, 1, "new selection: NULL");
      }

      // Nothing moved, so it tries to scroll by a quarter view in the pressed direction instead.
      if (selected == next && viewLeft == context.scroll.offsetX
            && viewTop == context.scroll.offsetY)
      {
         scrollIfNeeded(flags, scrollFlags);
      }
      else
      {
         if (next != null)
         {
            // After changing selection, if there is a label associated with the new
            // selection, check to see that the label could be displayed. If not we
            // may have to scroll

            context.pendingName = next.title;
            // Keeps 20 pixels below the new selection for its label, and scrolls down when that
            // space is not available.
            int avail = context.scroll.viewHeight - context.scroll.offsetY;

            if (next.title != null && next.title.length() > 0)
            {
               if (next.bounds.top + next.bounds.height + 20 > avail)
               {
                  scrollIfNeeded(0x10, 0);
               }
            }
         }
      }

      return true;
   }

   /**
    * Tries the first flag set, then the second, and stops at the first jump that moves the
    * offset (clamped to the content); the listener is then told to repaint the view.
    */
   public final boolean scrollIfNeeded(int scrollFlags1, int scrollFlags2)
   {
      boolean scrolled = false;

      for (int i = 0; i < 2; i++)
      {
         int scrollFlags = 0;

         switch (i)
         {
         case 0:
            scrollFlags = scrollFlags1;
            break;
         case 1:
            scrollFlags = scrollFlags2;
            break;
         }

         if (scrollFlags == 0) continue;

         int xjump = 0, yjump = 0;

         switch (scrollFlags & 0x78)
         {
         case 8:
            // A quarter of the view: with height 200 the jump is 50.
            yjump = context.scroll.viewHeight / 4;
            break;

         case 16:
            yjump = -context.scroll.viewHeight / 4;
            break;

         case 32:
            xjump = context.scroll.viewWidth / 4;
            break;

         case 64:
            xjump = -context.scroll.viewWidth / 4;
            break;
         }

         int x = context.scroll.offsetX + xjump;
         int y = context.scroll.offsetY + yjump;

         if (context.scroll.clampOffset(x, y))
         {
            if (context.listener != null) context.listener.repaintRegion(context, null);
            scrolled = true;
            break;
         }
      }

      return scrolled;
   }

   public static Class loadClass(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
