package unnamed;

/**
 * Suche von Tabellenzellen.
 */

public class PathFinder {

    /**
     *
     * Suche eine TableCell von einem Tabellen-Component aus. 
     * 
     * @return gefundene Zelle oder null
     */
    public static TableCell findCell(final ProjectView root, final String tablePath, final int row, final int col) {
        GridLayout tableContainer;
        Component table;
        
        // Only a component of kind 2 is cast to GridLayout.
        table = root.tree.findByName(tablePath);
        if (table == null || table.kind != 2) { // 2: Tabelle
            return null;
        }
        
        tableContainer = (GridLayout) table;
        
        TableCell tc;
        tc = tableContainer.findHit(row, col);
        if (tc == null) {
            return null;
        }
        
        return tc;
    }
    
    /**
     *
     * Dies berechnet einen Pfad ausgehend von einem Tabellen-Element
     * zu einem Tabellen-Element in derselben oder in einer anderen Ansicht.
     * 
     * @param srcView Source-View
     * @param destView Destination-View
     * @param dy Zeilen-Versatz
     * @param dx Spalten-Versatz
     * @return Zielzelle, oder null wenn keine Tabellenzelle gefunden wird
     */
    public static TableCell walkCells(final ProjectView srcView, final ProjectView destView, int dy, int dx) {
        final Component currentTable;
        Dimension mapped;
        TableCell destCell;
        TableCell tablePart;
        
        currentTable = srcView.history.getFocusedItem();
        // The top of the source history must be a table cell (kind 3).
        if (currentTable == null || currentTable.kind != 3) { // 3: Tabellenzelle
            return null;
        }
        
        tablePart = (TableCell) currentTable;
        // The cell's row and column are passed through the table's index mapping before the
        // same-named table is looked up in destView.
        mapped = tablePart.getTable().mapIndex(tablePart.rowIndex, tablePart.columnIndex);
        
        destCell = findCell(destView, 
                tablePart.getTable().name,  
                mapped.y, 
                mapped.x);
        
        if (destCell == null) {
            return null;
        }
        
        Dimension dest = new Dimension();
        
        // Each pass takes one step, columns before rows. A forward step skips the cell's span, and
        // a backward step moves one index into whatever cell covers it. The method returns null
        // once a step reaches no cell.
        do {
            dest.x = destCell.columnIndex;
            dest.y = destCell.rowIndex;
            
            if (dx > 0) {
                dest.x += destCell.colSpan;
                dx--;
            } else if (dx < 0) {
                dest.x--;
                dx++;
            } else if (dy > 0) {
                dest.y += destCell.rowSpan;
                dy--;
            } else if (dy < 0) {
                dest.y--;
                dy++;
            } else {
                return destCell;
            }
            
        } while ((destCell = destCell.getTable().findHit(dest.y, dest.x)) != null);
        
        return null;
    }
    
    
    

    


    public static Class ownClass;

    /**
     * A missing class is rethrown as the unchecked NoClassDefFoundError.
     */
    public static Class classForName(String name)  {
            try {
                    return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
    }
    
    static {
    	if (ownClass == null) {
    		ownClass = PathFinder.class;
    	}
    }
}
