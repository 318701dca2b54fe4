/*
 * Lays out a GridLayout's main, right, bottom and corner cell parts as a table in two phases.
 * First, cells report their sizes into the grid's per-index tables through updateColumnWidth and
 * updateRowHeight. Then positionCells reads those tables back to place each cell and size its
 * part. selectionAdded paints each part first and feeds both dimensions, while selectionRemoved
 * feeds only the column side, applies margins and ends with initGrid. cornerPart is laid out last,
 * and its bounds give the table's own size.
 */
package unnamed;

public class TableLayout implements
        SelectionListener {

    /**
     * Taken from classCache when that is already set, otherwise this class is stored there; it is
     * the key for the BufferConfig check in selectionAdded.
     */
    private static final Class classRef =
            TableLayout.classCache == null ?
            (TableLayout.classCache = TableLayout.class) :
            TableLayout.classCache;
    private static TableLayout instance = null;
    public static Class classCache;

    public static TableLayout getInstance() {
        if (instance == null) {
            instance = new TableLayout();
        }
        return instance;
    }

    @Override
    public final void selectionAdded(final Component element, final LayoutContext layoutContext, final int offX, final int offY)
            throws CodedException {
        final GridLayout table = (GridLayout) element;

        final ContainerBox mainPart = table.mainPart;
        final ContainerBox rightPart = table.rightPart;
        final ContainerBox bottomPart = table.bottomPart;
        final ContainerBox cornerPart = table.cornerPart;
        // Only the corner part is mandatory here: a missing one fails with code 1202 before any
        // painting, while each of the other three parts is skipped when null.
        if (cornerPart == null) {
            throw new CodedException(1202, "table has no main part");
        }


        // Phase 1 - size cells
        if (mainPart != null) {
            // Parts are painted at the origin first so their cells have layout bounds before
            // sizeRowCells reads them.
            mainPart.paint(layoutContext, 0, 0);
        }

        if (rightPart != null) {
            rightPart.paint(layoutContext, 0, 0);
        }

        if (bottomPart != null) {
            bottomPart.paint(layoutContext, 0, 0);
        }
        cornerPart.paint(layoutContext, 0, 0);

        // Sizing must finish for every part before any positioning, because positionCells sums the
        // widths and heights the grid has gathered.
        if (mainPart != null) {
            sizeRowCells(table, mainPart, layoutContext);
        }

        if (rightPart != null) {
            sizeRowCells(table, rightPart, layoutContext);
        }
        if (bottomPart != null) {
            sizeRowCells(table, bottomPart, layoutContext);
        }
        sizeRowCells(table, cornerPart, layoutContext);

        if (BufferConfig.isSet(TableLayout.classRef, 0)) {
            for (int d = 0; d < table.getColumnCount(); d++) {
            }

            for (int x = 0; x < table.getRowCount(); x++) {
            }
        }

        // Phase 2 - layout cells
        if (mainPart != null) {
            positionCells(table, mainPart, layoutContext, 0, 0, false);
        }
        if (rightPart != null) {
            positionCells(table, rightPart, layoutContext, 0, 0, false);
        }
        if (bottomPart != null) {
            positionCells(table, bottomPart, layoutContext, 0, 0, false);
        }

        positionCells(table, cornerPart, layoutContext, 0, 0, false);
        // The value from getLayer is used as an inset added to both offsets.
        final int inset = table.getLayer();

        // The table's width and height are cornerPart's right and bottom edges, so the corner
        // part's computed bounds decide the overall size.
        table.setBounds(offX + inset, offY + inset, cornerPart.layoutBounds.right(), cornerPart.layoutBounds.bottom(),
                layoutContext);
    }

    @Override
    public final void selectionRemoved(final Component element, final LayoutContext layoutContext, final int offX, final int offY)
            throws CodedException {
        final GridLayout table = (GridLayout) element;

        final ContainerBox mainPart = table.mainPart;
        final ContainerBox rightPart = table.rightPart;
        final ContainerBox bottomPart = table.bottomPart;
        final ContainerBox cornerPart = table.cornerPart;

        // Phase 1 - determine table part sizes
        if (mainPart != null) {
            // This path feeds only column sizes, taken from the cells' existing layout bounds;
            // nothing is painted and row sizes are not updated.
            sizeColumns(table, mainPart);
        }

        if (rightPart != null) {
            sizeColumns(table, rightPart);
        }

        if (bottomPart != null) {
            sizeColumns(table, bottomPart);
        }

        sizeColumns(table, cornerPart);

        // Phase 2 - layout cells
        if (mainPart != null) {
            // true makes positionCells apply the context margin to every cell and to each part.
            positionCells(table, mainPart, layoutContext, 0, 0, true);
        }

        if (rightPart != null) {
            positionCells(table, rightPart, layoutContext, 0, 0, true);
        }

        if (bottomPart != null) {
            positionCells(table, bottomPart, layoutContext, 0, 0, true);
        }

        positionCells(table, cornerPart, layoutContext, 0, 0, true);

        table.setBounds(offX, offY, cornerPart.layoutBounds.right(), cornerPart.layoutBounds.bottom(),
                layoutContext);
        // initGrid runs only after the final bounds have been set.
        table.initGrid();
    }

    @Override
    public final int size() {
        // Fixed count of 2 reported by this listener.
        return 2;
    }

    public static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    private void sizeColumns(final GridLayout table, final ContainerBox cellTable) {
        for (int i = 0; i < cellTable.childCount; i++) {
            final TableCell element = (TableCell) cellTable.getChild(i);

            TableLayout.applyColumnSize(table, element);
        }
    }

    /**
     * Each cell feeds both its column and its row size; children are cast to TableCell, so any
     * other child type throws ClassCastException.
     */
    private void sizeRowCells(final GridLayout table, final ContainerBox cellTable, final LayoutContext layoutContext) {
        for (int i = 0; i < cellTable.childCount; i++) {
            final TableCell element = (TableCell) cellTable.getChild(i);

            TableLayout.applyColumnSize(table, element);
            TableLayout.applyRowSize(table, element, layoutContext);
        }
    }

    /**
     * Records a cell's height against its rowIndex through updateColumnWidth, only for cells
     * spanning one row; taller spans are divided but not recorded. A childless cell counts as 0.
     * Example: a 60-pixel cell with rowSpan 0 is treated as span 1 and reports 60.
     */
    private static void applyColumnSize(final GridLayout table, final TableCell element) {
        final int rowSpan = Math.max(element.rowSpan, 1);

        int delta;
        if (element.childCount > 0) {
            delta = element.layoutBounds.height / rowSpan;
        } else {
            delta = 0;
        }

        if (rowSpan == 1) {
            table.updateColumnWidth(element.rowIndex, delta);
        }
    }

    /**
     * Reports a cell's width per column to updateRowHeight at its columnIndex, again only for
     * cells spanning a single column.
     */
    private static void applyRowSize(final GridLayout table, final TableCell element, final LayoutContext layoutContext) {
        final int colSpan = Math.max(element.colSpan, 1);

        int rowWidth = element.layoutBounds.width / colSpan;
        if (element.hasEmbeddedObject()) {
            // Unsized embedded content is capped at a scaled maximum width
            if (layoutContext.getCachedSize(element) <= 0 && !table.hasFlag(4096)) {
                // With scale 0.5 the cap is 280, so a 400-pixel embedded cell reports 280; a
                // positive cached size or flag 4096 on the table skips the cap.
                rowWidth = Math.min((int) (560.0 * layoutContext.scale), rowWidth);
            }
        }

        if (colSpan == 1) {
            table.updateRowHeight(element.columnIndex, rowWidth);
        }
    }

    /**
     * Places each cell of one part relative to the part's origin, then sizes the part to cover its
     * cells. The starting cursors skip the grid indices below originX and originY: the vertical
     * cursor sums getColumnWidth values and the horizontal cursor sums getRowHeight values.
     */
    private static void positionCells(final GridLayout table, final ContainerBox cellTable,
                                      final LayoutContext layoutContext, final int offX, final int offY, final boolean fullWidth) {
        int columnCount = 0;
        int widthCursor = offX;
        int heightCursor = offY;
        while (columnCount < cellTable.originX) {
            heightCursor += table.getColumnWidth(columnCount);
            columnCount++;
        }
        int rowCount = 0;
        while (rowCount < cellTable.originY) {
            widthCursor += table.getRowHeight(rowCount);
            rowCount++;
        }
        // The part rectangle starts at the cursors with a 1×1 extent that grows to the furthest
        // cell edge.
        final Rect tableComputed = new Rect(widthCursor, heightCursor, 1, 1);

        for (int i = 0; i < cellTable.childCount; i++) {
            final TableCell element = (TableCell) cellTable.getChild(i);

            // Compute our starting position
            final Rect cell = new Rect();
            cell.left = widthCursor;
            cell.top = heightCursor;

            // Adds the sizes between the part's origin index and the cell's index; originY 2 and
            // columnIndex 4 add getRowHeight(2) and getRowHeight(3) to left.
            rowCount = cellTable.originY;
            while (rowCount < element.columnIndex) {
                cell.left += table.getRowHeight(rowCount);
                rowCount++;
            }

            rowCount = cellTable.originX;
            while (rowCount < element.rowIndex) {
                cell.top += table.getColumnWidth(rowCount);
                rowCount++;
            }

            // Compute our dimensions
            final int colLimit = Math.min(element.colSpan, table.getRowCount() - element.columnIndex);
            rowCount = 0;
            while (rowCount < colLimit) {
                cell.width += table.getRowHeight(element.columnIndex + rowCount);
                rowCount++;
            }

            final int rowLimit = Math.min(element.rowSpan, table.getColumnCount() - element.rowIndex);
            columnCount = 0;
            while (columnCount < rowLimit) {
                cell.height += table.getColumnWidth(element.rowIndex + columnCount);
                columnCount++;
            }

            // Set our computed bounds and margins
            element.setBounds(cell.left - tableComputed.left,
                    cell.top - tableComputed.top, cell.width, cell.height,
                    layoutContext);
            if (fullWidth) {
                element.applyMargin(layoutContext.getMargin());
            }

            // The part's extent grows to the furthest right and bottom edges of its cells,
            // measured from its own origin.
            final int right = cell.right() - tableComputed.left;
            final int bottom = cell.bottom() - tableComputed.top;
            tableComputed.width = Math.max(tableComputed.width, right);
            tableComputed.height = Math.max(tableComputed.height, bottom);
        }

        // The part itself is placed at its starting cursors with the accumulated extent.
        cellTable.setBounds(tableComputed.left, tableComputed.top, tableComputed.width,
                tableComputed.height, layoutContext);
        if (fullWidth) {
            cellTable.applyMargin(layoutContext.getMargin());
        }
    }
}
