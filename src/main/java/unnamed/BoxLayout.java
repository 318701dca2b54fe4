/*
 * Stacks a parent's children in one line, one above another when horizontal is true (heights
 * summed, widths maxed) and side by side otherwise, with each child after the first preceded by a
 * gap of its getLayer() value. selectionAdded first paints every child so its layoutBounds are
 * current, then measures the totals, sizes the parent with its own getLayer() added on all sides,
 * and finally places each child, aligning it across the line by its fixed-width or fixed-height
 * code.
 */
package unnamed;

final public class BoxLayout implements SelectionListener {

	static private BoxLayout instance = null;

	/**
	 * Lazily creates one shared instance, which always uses horizontal mode.
	 */
	final public static BoxLayout getInstance() {
		if (instance == null) {
			instance = new BoxLayout(true);
		}
		return instance;
	}

	private boolean horizontal;

	private BoxLayout(boolean horizontal) {
		this.horizontal = horizontal;
	}

	final public void selectionAdded(Component parent, LayoutContext context,
			int absLeft, int absTop) throws CodedException {
		int cnt = parent.childCount;
		int gap = parent.getLayer();
		// With no children the parent keeps its own actual size, offset by its gap.
		if (cnt == 0) {
			parent.setBounds(gap + absLeft, gap + absTop,
					parent.getActualSize(context).x,
					parent.getActualSize(context).y, context);
			return;
		}
		int totalWidth = 0;
		int totalHeight = 0;
		int comp;
		for (comp = 0; comp < cnt; comp += 1) {
			Component c = parent.getChild(comp);
			// Painting at 0,0 first refreshes each child's layoutBounds, which the measuring loop
			// below reads.
			c.paint(context, 0, 0);
		}
		for (comp = 0; comp < cnt; comp += 1) {
			Component c = parent.getChild(comp);
			if (horizontal) {
				totalWidth = Math.max(totalWidth, c.layoutBounds.width);
				totalHeight += c.layoutBounds.height;
				if (comp != 0) {
					totalHeight += c.getLayer();
				}
			} else {
				totalWidth += c.layoutBounds.width;
				totalHeight = Math.max(totalHeight, c.layoutBounds.height);
				if (comp != 0) {
					totalWidth += c.getLayer();
				}
			}
		}
		// Example: children 40x10 and 30x20, the second with layer 5, parent gap 2, horizontal:
		// width 40, height 10+5+20=35, so the parent gets 44x39 at absLeft+2, absTop+2.
		parent.setBounds(gap + absLeft, gap + absTop,
				totalWidth + 2 * gap, totalHeight + 2 * gap, context);
		int left = absLeft + gap;
		int top = absTop + gap;
		for (comp = 0; comp < cnt; comp += 1) {
			Component c = parent.getChild(comp);
			if (comp != 0) {
				if (horizontal) {
					top += c.getLayer();
				} else {
					left += c.getLayer();
				}
			}
			int dX = 0;
			int dY = 0;
			int width = c.layoutBounds.width;
			int height = c.layoutBounds.height;
			if (horizontal) {
				// 0 = left, 1 = right, 2 = centred
				switch (c.getFixedWidth()) {
				case 0: {
					dX = 0;
					break;
				}
				case 1: {
					dX = totalWidth - width;
					break;
				}
				case 2: {
					dX = (totalWidth - width) / 2;
					break;
				}
				}
			} else {
				// 0 = top, 1 = centred, 2 = bottom
				switch (c.getFixedHeight()) {
				case 0: {
					dY = 0;
					break;
				}
				case 1: {
					dY = (totalHeight - height) / 2;
					break;
				}
				case 2: {
					dY = totalHeight - height;
					break;
				}
				}
			}
			// The offset advances by this child's size only after placing it; the next child's gap
			// is added at the top of the following pass.
			c.setBounds(left + dX, top + dY, width, height, context);
			if (horizontal) {
				top += height;
			} else {
				left += width;
			}
		}
	}

	final public void selectionRemoved(Component p, LayoutContext c, int absLeft, int absTop) throws CodedException {
	}

	final public int size() {
		return 1;
	}
}
