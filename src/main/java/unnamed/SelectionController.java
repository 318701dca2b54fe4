/*
 * Moves keyboard focus between Hotspot components. Direction codes 1, 2, 7 and 8 jump to
 * neighbours whose indexes are stored on the current Hotspot and cached in four fields; 3 and 4
 * step focus forward or back; 5 and 6 use focusDirection. When neither the focused item nor the
 * scroll offsets change, the view scrolls instead. When focus moves, the new item's title becomes
 * the pending name, the view scrolls if the item ends near the visible limit, and the neighbour
 * cache is refilled from the new Hotspot. move always returns true.
 */
package unnamed;

public class SelectionController extends KeyNavigator
{
	private static final Class selfClass;

	private Component upItem;
	private Component leftItem;
	private Component downItem;
	private Component rightItem;
	
	/**
	 * selfClass is shared through cachedClass and tags log output.
	 */
	static
	{
		if (SelectionController.cachedClass == null) {
			cachedClass = selfClass = SelectionController.class;
		} else {
			selfClass = SelectionController.cachedClass;
		}
	}
	
	public SelectionController(ProjectView pm)
	{
		super(pm);
	}

	public final boolean move(int dir, int flags)
	{
		// The previous selection is cast to Hotspot in cases 1, 2, 7 and 8, so it must be one
		// there.
		Component prev = context.history.getFocusedItem();

		// anchor is used only when scrolling because the selection did not change.
		int anchor = 0;

		// direction codes 1-8 pick the extra flags and the anchor used when scrolling
		switch (dir)
		{
		case 1:
			flags |= 0x20;
			anchor = 8;
			break;
		case 2:
			flags |= 0x40;
			anchor = 16;
			break;
		case 3:
		case 8:
			flags |= 0x10;
			anchor = 64;
			break;
		case 4:
		case 7:
			flags |= 0x08;
			anchor = 32;
			break;
		}
		
		int scrollPosition = context.scroll.offsetX;
		int scrollOffset = context.scroll.offsetY;
		Component next = null;

		switch (dir)
		{
		case 1:
			// A neighbour cached by the last move is reused; it is looked up from prev only while
			// the field is null.
			if (upItem == null) {
				upItem = context.history.getIndexedItem(((Hotspot)prev).column);
			}

			if (upItem != null)
			{
				next = upItem;
				context.history.focusItemWith(next, 1, flags);
			}
			break;
		case 2:
			if (downItem == null) {
				downItem = context.history.getIndexedItem(((Hotspot)prev).rightIndex);
			}

			if (downItem != null)
			{
				next = downItem;
				context.history.focusItemWith(next, 1, flags);
			}
			break;
		case 7:
			if (leftItem == null) {
				leftItem = context.history.getIndexedItem(((Hotspot)prev).leftIndex);
			}
			
			if (leftItem != null)
			{
				next = leftItem;
				context.history.focusItemWith(next, 1, flags);
			}
			break;
		case 8:
			if (rightItem == null) {
				rightItem = context.history.getIndexedItem(((Hotspot)prev).bottomIndex);
			}
			
			if (rightItem != null)
			{
				next = rightItem;
				context.history.focusItemWith(next, 1, flags);
			}
			break;
		case 4:
			next = context.history.focusStep(-1, flags, false);
			break;
		case 3:
			next = context.history.focusStep(+1, flags, false);
			break;
		case 6:
			next = context.history.focusDirection(-1, flags);
			break;
		case 5:
			next = context.history.focusDirection(+1, flags);
			break;
		}

		if (next != null) {
			BufferConfig.log(selfClass, 1, "new selection: " + next.toString());
		} else {
			BufferConfig.log(selfClass, 1, "new selection: NULL");
		}

		// Nothing moved, so the view is scrolled in the requested direction instead.
		if (prev == next && scrollPosition == context.scroll.offsetX 
				&& scrollOffset == context.scroll.offsetY) 
		{
			scrollIfNeeded(flags, anchor);
		} 
		else if (next != null) 
		{
			context.pendingName = next.title;

			// With viewHeight 400 and offsetY 100 the limit is 300, so an item at top 250 with
			// height 40 reaches 310 > 300 and triggers a scroll with flags 16.
			int limit = context.scroll.viewHeight - context.scroll.offsetY;

			if (next.title != null && next.title.length() > 0
					&& next.bounds.top + next.bounds.height + 20 > limit) 
			{
				scrollIfNeeded(16, 0);
			}

			// Refills all four neighbours from the new item, which must be a Hotspot.
			upItem = context.history.getIndexedItem(((Hotspot)next).column);
			leftItem = context.history.getIndexedItem(((Hotspot)next).leftIndex);
			downItem = context.history.getIndexedItem(((Hotspot)next).rightIndex);
			rightItem = context.history.getIndexedItem(((Hotspot)next).bottomIndex);
		} 
		else 
		{
			// No new item was found, so the view scrolls with anchor 0.
			scrollIfNeeded(flags, 0);
		}

		return true;
	}
	
	public static Class cachedClass;
	
	public static Class classForName(String name) {
		try {
		return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
