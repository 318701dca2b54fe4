/*
 * Moves keyboard focus between table cells. move reads the focused item from the map's root focus
 * manager and acts only when that item is a table cell. It remembers a row and column inside the
 * current cell, so that moving through a spanning cell stays on the same line. Directions 7 and 8
 * step to the row above and below, 1 and 2 to the column left and right, 3 and 4 walk in reading
 * order, and 5 and 6 jump to the first and last cell. moveTo does the bounds and null checks and
 * asks the focus manager to focus the target.
 */
package unnamed;

public class CursorMover implements FocusMover {
    private GridLayout map;
    /**
     * Remembered row and column inside the focused cell; -1 until the first move.
     */
    private int row;
    private int column;
    public static Class classCache;

    public CursorMover(GridLayout map) {
        if (classCache == null) {
            classCache = CursorMover.class;
        }
        this.map = map;
        this.row = -1;
        this.column = -1;
    }

    // Moves focus to the neighbouring table cell; without flag 4096 next/previous act as down/up.
    public final boolean move(int direction, int param) {
        FocusManager focusManager = ((Component)this.map).root.history;
        if (focusManager.getFocusedItem() == null || focusManager.getFocusedItem().kind != 3) {
            return false;
        }
        TableCell tableCell2 = (TableCell)focusManager.getFocusedItem();
        boolean moved = false;
        // The remembered row is kept while it lies within the cell's span; for example, a cell at
        // rowIndex 2 with rowSpan 3 keeps row 3 but resets row 5 to 2. The column is handled the
        // same way.
        if (this.row == -1 || this.row < tableCell2.rowIndex || this.row >= tableCell2.rowIndex + tableCell2.rowSpan) {
            this.row = tableCell2.rowIndex;
        }
        if (this.column == -1 || this.column < tableCell2.columnIndex || this.column >= tableCell2.columnIndex + tableCell2.colSpan) {
            this.column = tableCell2.columnIndex;
        }
        if (!this.map.hasFlag(4096)) {
            switch (direction) {
                case 3: {
                    direction = 8;
                    break;
                }
                case 4: {
                    direction = 7;
                }
            }
        }
        switch (direction) {
            case 7: {
                // The fallback is true here and for the other single steps, so at the border the
                // key counts as handled even though focus stays put.
                moved = this.moveTo(focusManager, true, tableCell2.rowIndex - 1, this.column, -1);
                break;
            }
            case 8: {
                moved = this.moveTo(focusManager, true, tableCell2.rowIndex + tableCell2.rowSpan, this.column, 1);
                break;
            }
            case 1: {
                moved = this.moveTo(focusManager, true, this.row, tableCell2.columnIndex - 1, 1);
                break;
            }
            case 2: {
                moved = this.moveTo(focusManager, true, this.row, tableCell2.columnIndex + tableCell2.colSpan, -1);
                break;
            }
            case 3: {
                // Past the column bound that moveTo also uses, it wraps to column 0 of the next
                // row; for example, with a bound of 4, column 2 with colSpan 2 gives 4, which
                // wraps.
                if (this.column + tableCell2.colSpan >= this.map.getRowCount()) {
                    moved = this.moveTo(focusManager, false, this.row + 1, 0, 1);
                    break;
                }
                moved = this.moveTo(focusManager, false, this.row, this.column + tableCell2.colSpan, 1);
                break;
            }
            case 4: {
                // From column 0 it goes to column 0 of the previous row, not to that row's end.
                if (this.column == 0) {
                    moved = this.moveTo(focusManager, false, this.row - 1, 0, -1);
                    break;
                }
                moved = this.moveTo(focusManager, false, this.row, this.column - 1, -1);
                break;
            }
            case 5: {
                // Goes through findHit, so a spanning cell that covers the top-left position
                // focuses at its own row and column.
                TableCell tableCell3 = this.map.findHit(0, 0);
                moved = this.moveTo(focusManager, false, tableCell3.rowIndex, tableCell3.columnIndex, -1);
                break;
            }
            case 6: {
                // Reads the bottom-right cell, so a table without one does not move.
                TableCell tableCell4 = this.map.findHit(this.map.getColumnCount() - 1, this.map.getRowCount() - 1);
                if (tableCell4 != null) {
                    moved = this.moveTo(focusManager, false, tableCell4.rowIndex, tableCell4.columnIndex, 1);
                }
            }
        }
        return moved;
    }

    /**
     * Returns the fallback whenever focus would not change: row or column out of range, no cell at
     * that spot, or the cell already focused. Rows are bounded by getColumnCount and columns by
     * getRowCount.
     */
    private boolean moveTo(FocusManager focusManager, boolean fallback, int row, int column, int step) {
        if (row < 0 || row >= this.map.getColumnCount()) {
            return fallback;
        }
        if (column < 0 || column >= this.map.getRowCount()) {
            return fallback;
        }
        TableCell tableCell = this.map.findHit(row, column);
        if (tableCell == null) {
            return fallback;
        }
        if (tableCell == focusManager.getFocusedItem()) {
            return fallback;
        }
        // The step sign gives the direction of travel, -1 backward and 1 forward, to the focus
        // manager.
        focusManager.focusItemWith(tableCell, step, 1);
        return true;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers need not catch the checked
     * exception.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
