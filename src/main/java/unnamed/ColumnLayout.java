/*
 * Lays out a parent's children in columns. splitIntoColumns paints each child and groups it,
 * measureColumns places columns 1 onward through one AutoSizer, calling getNextSize between
 * columns, measureColumn fits column 0 into the measured area, and positionColumns shifts columns
 * right or to centre within the final width. The parent takes the measured size when the context
 * is not fixed and the parent has no cached size; otherwise its actual size grows to fit the
 * columns. The final width is also stored in parent.slack.
 */
package unnamed;

import java.util.Vector;

final public class ColumnLayout implements SelectionListener {

	/**
	 * A column's size spans its children side by side: widths are summed and the height is the
	 * tallest child's.
	 */
	private static final class Column {
		public Vector items;
		public Dimension size = new Dimension(0, 0);

		final public void add(Component c) {
			// The vector is made on first add, so an empty column has null items and size()
			// reports 0.
			if (items == null) {
				items = new Vector();
			}
			items.addElement(c);
			Rect bounds = c.layoutBounds;
			size.x = size.x + bounds.width;
			size.y = Math.max(size.y, bounds.height);
		}

		final public Component get(int index) {
			// An out-of-range index returns null instead of throwing; measureColumns and
			// measureColumn skip null results.
			try {
				return (Component) items.elementAt(index);
			} catch (Exception e) {
				return null;
			}
		}

		final public int size() {
			if (items != null) {
				return items.size();
			}
			return 0;
		}
	}

	static private ColumnLayout instance = null;

	/**
	 * Lazily creates one shared instance.
	 */
	final public static ColumnLayout getInstance() {
		if (instance == null) {
			instance = new ColumnLayout();
		}
		return instance;
	}

	public ColumnLayout() {
	}

	final public void selectionAdded(Component parent, LayoutContext context, int absLeft, int absTop) throws CodedException {
		int gap = parent.getLayer();
		// An empty parent keeps its actual size, offset by its gap.
		if (parent.childCount == 0) {
			Dimension size = parent.getActualSize(context);
			parent.setBounds(gap + absLeft, gap + absTop, size.x, size.y, context);
			return;
		}
		// rootSize is a new Dimension, so growing it below does not touch the object getActualSize
		// returned.
		Dimension rootSize = new Dimension(parent.getActualSize(context).x, parent.getActualSize(context).y);
		Vector columns = splitIntoColumns(parent, context);
		Dimension columnSize = new Dimension();
		measureColumns(parent, columns, columnSize, context);
		// Column 0 is always present because splitIntoColumns adds it first, so elementAt(0) never
		// fails.
		measureColumn((Column) columns.elementAt(0), columnSize);
		// A free-sizing parent with no cached size takes the columns' size outright; otherwise its
		// actual size only grows to fit them.
		if (!context.fixedSize && context.getCachedSize(parent) <= 0) {
			rootSize.x = columnSize.x;
			rootSize.y = columnSize.y;
		} else {
			if (columnSize.x > parent.getActualSize(context).x) {
				rootSize.x = columnSize.x;
			}
			if (columnSize.y > parent.getActualSize(context).y) {
				rootSize.y = columnSize.y;
			}
		}
		// Alignment uses the final width, so it must run after rootSize is settled.
		positionColumns(parent, columns, rootSize.x, context);
		// Height follows rootSize, which is never smaller than the columns.
		parent.setBounds(gap + absLeft, gap + absTop, rootSize.x, rootSize.y, context);
		// The final width is kept in slack.
		parent.slack = rootSize.x;
	}

	// Column 0 collects children flagged 1048576; the others are split on break flags.
	private Vector splitIntoColumns(Component parent, LayoutContext context) throws CodedException {
		Vector columns = new Vector();
		columns.addElement(new Column());
		Column column = new Column();
		int i;
		boolean previousBreak = false;
		for (i = 0; i < parent.childCount; i += 1) {
			Component c = parent.getChild(i);
			c.paint(context, 0, 0);
			if (c.hasFlag(1048576)) {
				((Column) columns.elementAt(0)).add(c);
				continue;
			}
			// A new column starts when the current one already has items and the previous child or
			// this one has flag 524288, or this one has flag 2097152. Example: children A, B
			// (524288), C give [A], [B], [C]: B breaks before itself, and C breaks because B set
			// previousBreak.
			boolean forceBreak = false;
			if (column.items != null) {
				if (previousBreak || c.hasFlag(524288)) {
					forceBreak = true;
				}
				if (c.hasFlag(2097152)) {
					forceBreak = true;
				}
			}
			if (forceBreak) {
				columns.addElement(column);
				column = new Column();
			}
			column.add(c);
			previousBreak = c.hasFlag(524288);
		}
		// The last column is added only if it has children, so when every child carries 1048576
		// the list holds just column 0.
		if (column.size() > 0) {
			columns.addElement(column);
		}
		columns.trimToSize();
		return columns;
	}

	private static void measureColumns(Component parent, Vector columns, Dimension columnSize, LayoutContext context) {
		// A preferred width of 0 turns on auto width and leaves the sizer's width bound at 0;
		// otherwise the preferred width bounds it.
		boolean autoWidth = parent.getPreferredSize(context).x == 0;
		AutoSizer sizer = new AutoSizer(0, autoWidth, true, 0, 0, !autoWidth ? parent.getPreferredSize(context).x : 0, 0);
		int index = 1;
		while (index < columns.size()) {
			Column column = (Column) columns.elementAt(index);
			for (int childIndex = 0; childIndex < column.size(); childIndex += 1) {
				Component c = column.get(childIndex);
				if (c != null) {
					// Unless the parent has a cached size, each child is padded by half its layer
					// on every side for the sizer, and the padding is removed again from the
					// bounds it gets. Example: layer 6, width 50 gives space 3, the sizer sees 56
					// and the child keeps width 50 at layout.x+3.
					int space = context.getCachedSize(parent) > 0 ? 0 : c.getLayer() / 2;
					int width = c.layoutBounds.width + 2 * space;
					int height = c.layoutBounds.height + 2 * space;
					Dimension layout = sizer.computeLayout(width, height);
					c.setBounds(layout.x + space, layout.y + space, width - 2 * space, height - 2 * space, context);
				}
			}
			sizer.getNextSize();
			index += 1;
		}
		// The sizer's minimum size can only grow columnSize, never shrink it.
		Dimension size = sizer.getMinSize();
		columnSize.x = Math.max(columnSize.x, size.x);
		columnSize.y = Math.max(columnSize.y, size.y);
	}

	private static void measureColumn(Column column, Dimension columnSize) {
		// Column 0 children keep their current positions; the sizer, preset to the columns' size,
		// only reports how far they reach past it.
		AutoSizer sizer = new AutoSizer(0, true, true, 0, 0, columnSize.x, columnSize.y);
		int index = 0;
		while (index < column.size()) {
			Component c = column.get(index);
			if (c != null) {
				sizer.layout(c.layoutBounds.left, c.layoutBounds.top, c.layoutBounds.width, c.layoutBounds.height);
			}
			index += 1;
		}
		Dimension size = sizer.getMinSize();
		columnSize.x = Math.max(columnSize.x, size.x);
		columnSize.y = Math.max(columnSize.y, size.y);
	}

	private void positionColumns(Component parent, Vector columns, int width, LayoutContext context) {
		int index = 1;
		while (index < columns.size()) {
			Column column = (Column) columns.elementAt(index);
			alignColumn(width, column, 0, column.size(), context);
			index += 1;
		}
	}

	/**
	 * The last child with a non-zero fixed width sets the alignment for the whole range, and the
	 * total counts each child's width plus its layer. Example: maxWidth 200, total 120, align 2
	 * moves every child right by 40.
	 */
	private static void alignColumn(int maxWidth, Column column, int from, int to, LayoutContext bounds) {
		int totalWidth = 0;
		int align = 0;
		int index = from;
		while (index < to) {
			totalWidth += column.get(index).layoutBounds.width + column.get(index).getLayer();
			if (column.get(index).getFixedWidth() != 0) {
				align = column.get(index).getFixedWidth();
			}
			index += 1;
		}
		// A range with no width leaves the children where they are.
		if (totalWidth <= 0) {
			return;
		}
		int space = 0;
		// 1 = right, 2 = centred
		switch (align) {
		case 1:
			space = maxWidth - totalWidth;
			break;
		case 2:
			space = (maxWidth - totalWidth) / 2;
		}
		// Left alignment, or a total exactly equal to maxWidth, needs no move.
		if (space == 0) {
			return;
		}
		int index2 = from;
		while (index2 < to) {
			Rect rect;
			int x = (rect = column.get(index2).layoutBounds).left + space;
			// A negative x, which occurs when the total exceeds maxWidth, stops the loop and
			// leaves the remaining children unmoved.
			if (x < 0) {
				return;
			}
			column.get(index2).setBounds(x, rect.top, rect.width, rect.height, bounds);
			index2 += 1;
		}
	}

	final public void selectionRemoved(Component p, LayoutContext c, int x, int y) throws CodedException {
	}

	final public int size() {
		return 0;
	}
}
