package unnamed;

/**
 * Container implementing cell behavior.
 */
public class TableCell extends Component {

    /**
     * Zero based column index of the cell.
     */
    public int columnIndex = -1;

    /**
     * Zero based row index of the cell.
     */
    public int rowIndex = -1;

    public int colSpan;
    public int rowSpan;

    public static Class tableCellClass;

    /**
     * Construct a new cell.
     * 
     * @param colSpan
     *            span in the horizontal direction
     * @param rowSpan
     *            span in the vertical direction
     */
    public TableCell(int colSpan, int rowSpan) {
        super(3, 16);
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    /**
     * Copy constructor.
     */
    public TableCell(TableCell cell) {
        super(cell);
        this.columnIndex = cell.columnIndex;
        this.rowIndex = cell.rowIndex;
        this.colSpan = cell.colSpan;
        this.rowSpan = cell.rowSpan;

        // A copied cell starts without the flags in mask 4032 that the source cell had set.
        this.clearFlag(4032, false);

    }

    /**
     * Returns reference to the parent table or <code>null</code>.
     */
    public final GridLayout getTable() {
        // A cell belongs to a table only through the chain cell, then ContainerBox (kind 7), then
        // GridLayout (kind 2).
        if (parent != null && parent.kind == 7) {
            ContainerBox container = (ContainerBox) parent;
            if (container.parent != null && container.parent.kind == 2) {
                return (GridLayout) container.parent;
            }
        }

        return null;
    }

    /**
     * Return a reference to the container housing the cell.
     * 
     * @return <i>null</i> if the cell is not under a container.
     */
    public final ContainerBox getContainer() {
        final ContainerBox container;

        if (parent != null && parent.kind == 7) {
            container = (ContainerBox) parent;
            return container;
        }

        return null;
    }

    /**
     * Set the span for row and column.
     */
    public final void setSpan(int colSpan, int rowSpan) {
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    /**
     * Set the zero based cell indices.
     */
    public final void setIndices(int columnIndex, int rowIndex) {
        this.columnIndex = columnIndex;
        this.rowIndex = rowIndex;
    }

    /**
     * Decrement the row layout span. The minimum span is "1".
     */
    public final void decrementRowSpan() {
        if (rowSpan > 1)
            rowSpan--;
    }

    /**
     * Decrement the column layout span. The minimum span is "1".
     */
    public final void decrementColSpan() {
        if (colSpan > 1)
            colSpan--;
    }

    /**
     * Check the direct children for an embedded visual object.
     * 
     * @return <code>true</code> if any child of the cell is an embedded object.
     */
    public final boolean hasEmbeddedObject() {
        for (int i = 0; i < childCount; ++i) {
            if (getChild(i) instanceof TextItem) {
                return true;
            }
        }

        return false;
    }

    /**
     * Queries whether the cell has a flag. Flag 4096 is answered by the parent table when there is one.
     */
    public final boolean hasFlag(int flag) {
        // Flag 4096 is read from the owning table when there is one, so every cell of a table
        // answers it the same way.
        if (flag == 4096) {

            GridLayout table = getTable();

            if (table != null) {
                return table.hasFlag(flag);
            }
        }
        return super.hasFlag(flag);
    }

    public final Dimension getPreferredSize(LayoutContext context) {
        final int width;
        final int height = 0;
        final GridLayout table = getTable();
        final boolean auto = table != null && table.hasFlag(4096);

        // A cached size wins. Otherwise an auto table (flag 4096) starts at width 0, and any other
        // table uses 560 scaled, so 280 at scale 0.5. Width is at least 10 unless the table is
        // auto.
        if (context.getCachedSize(this) > 0) {
            width = context.getCachedSize(this);
        } else if (auto) {
            width = 0;
        } else {
            width = ((int) (560.0 * context.scale));
        }

        Dimension size = new Dimension(width, height);
        if (!auto) {
            size.x = Math.max(10, size.x);
        }
        return size;
    }

    public final void setLayoutPosition(int offsetX, int offsetY, LayoutContext context) {
        int currentSize = context.getCachedSize(this);
        if (currentSize > 0) {
            offsetX = currentSize;
        }
        layoutBounds.expandTo(offsetX, offsetY);
    }

    public final int getLayer() {
        return 0;
    }

    /**
     * getTable is not checked for null here, so drawing requires the cell to be inside a table.
     */
    public final void onDraw(LayoutContext context) {
        Rect rect = getBounds(context);
        int width = rect.width;
        int height = rect.height;

        GridLayout table = getTable();
        if (!table.hasFlag(4096)) {
            // Cells other than the last one grow by one pixel so that neighbouring cells overlap
            // their shared border.
            if (!this.isLastColumn()) {
                width += 1;
            }
            if (!this.isLastRow()) {
                height += 1;
            }
        }

        int[] chunk = context.getBuffer();
        context.renderer.drawBorders(context.getCanvas(), chunk, 0, 0, width, height);

        if (hasFlag(131072)) {
            context.renderer.setColor(Colors.redAlert);
            final int rightSide = rect.width;
            // Flag 131072 draws a small red triangle in the top-right corner, 7 rows that get
            // wider toward the top.
            for (int y = 1; y < 8; ++y) {
                context.renderer.drawLine(rightSide - (8 - y), y, rightSide, y);
            }
        }
    }

    public final Component processChild(Component child, int type, Object flagTest) throws CodedException {
        Component publicNode = null;

        switch (type) {
            case 1:
                publicNode = ChainBuilder.buildRows(child, (CellResult) flagTest, this);
                break;
            case 2:
                publicNode = ChainBuilder.buildColumns(child, (CellResult) flagTest, this);
                break;
        }

        return publicNode;
    }

    public final Component copy() {
        return new TableCell(this);
    }

    public final boolean isExpandable() {
        final GridLayout table = getTable();

        if (table == null) {
            return false;
        } else if (table.hasFlag(4096)) {
            return false;
        }
        return true;
    }

    public final LayoutCallback getLayoutManager() {
        final GridLayout table = getTable();
        if (table == null) {
            return super.getLayoutManager();
        }
        return table.getStyle();
    }

    public final FocusMover getHandler() {
        final GridLayout table = getTable();
        if (table == null) {
            return super.getHandler();
        }
        return table.listener;
    }

    public final void render(LayoutContext context) throws CodedException {
        final GridLayout table = getTable();
        // Rendering is skipped only while the grid is not ready, the mode is not 11 and isAllowed
        // refuses.
        if (table == null || table.isGridReady() || context.getState() == 11 || isAllowed(context)) {
            super.render(context);
        }
    }

    private boolean isLastColumn() {
        final boolean result;
        final GridLayout table = getTable();
        // The column index is compared with getRowCount and the row index with getColumnCount.
        if (this.columnIndex == (table.getRowCount() - 1)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private boolean isLastRow() {
        final boolean result;
        final GridLayout table = getTable();
        if (this.rowIndex == (table.getColumnCount() - 1)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    static public Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        if (tableCellClass == null) {
            tableCellClass = TableCell.class;
        }
        ;
    }
}
