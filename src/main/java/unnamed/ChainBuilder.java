package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ChainBuilder
{
//! indicates that we should fill in the row 
protected static final int UP = 1;
//! indicates that we should fill in the column
protected static final int RIGHT = 2;
public static Class GROUP_CLASS;

static
{
		if (GROUP_CLASS == null) 
		{
			GROUP_CLASS = ChainBuilder.class;
		}
}


public static GridLayout buildRows(Component c, CellResult e, TableCell cell)
throws CodedException
{
	if (cell == null) return null;
	// build an array of the rows we'll need
	int[] indices;
	// No spanned rows means no grid; callers get null, as they do for a null cell.
	if ((indices = collectIndices(cell, UP)).length == 0) return null;
	// find the highest collected index
	int n = indices[0];
	// n is the largest spanned index and, in row mode, caps which copies addCell lays out.
	for (int i=1; i<indices.length; i++) n = Math.max(n, indices[i]);
	// measure our parent
	GridLayout parentTable = (cell).getTable();
	// create a new grid of rows
	GridLayout grid = new GridLayout(UP, cell.getTable(), indices, cell.getTable().name);
	grid.setParent(c, parentTable.startPos);
	grid.setFixedSize(parentTable.getFixedHeight2(), parentTable.getFixedWidth2());
	Hashtable table = new Hashtable();
	Hashtable table2 = new Hashtable();
	Hashtable table3 = new Hashtable();
	ProjectView root = c.root;
	for (int i=0; i<parentTable.getRowCount(); i++)
	{
		grid.prepareLayout();
		// Each pass lays the fixed leading cells out first, then the collected ones, so copies
		// keep that order within a line.
		for (int j=0; j<parentTable.getFixedHeight2(); j++) addCell(root, table, table2, table3, grid, UP, j, i, e, cell, n);  // fixed part
		for (int k=0; k<indices.length; k++) addCell(root, table, table2, table3, grid, UP, indices[k], i, e, cell, n);   // collected part
	}
	grid.setEndPos(parentTable.endPos);
	return grid;
}

public static GridLayout buildColumns(Component c, CellResult e, TableCell cell)
throws CodedException
{
	if (cell == null) return null;
	// build an array of the columns we'll need
	int[] indices;
	if ((indices = collectIndices(cell, RIGHT)).length == 0) return null;
	// measure our parent grid
	GridLayout parentTable = (cell).getTable();
	// create a new grid of columns
	GridLayout grid = new GridLayout(RIGHT, cell.getTable(), indices, cell.getTable().name);
	grid.setParent(c, parentTable.startPos);
	grid.setFixedSize(parentTable.getFixedWidth2(),parentTable.getFixedHeight2());
	Hashtable table = new Hashtable();
	Hashtable table2 = new Hashtable();
	Hashtable table3 = new Hashtable();
	ProjectView root = c.root;
	for (int i=0; i<parentTable.getColumnCount(); i++)
	{
		grid.prepareLayout();
		// Column mode passes -1, so no index cap applies.
		for (int j=0; j<parentTable.getFixedWidth2(); j++) addCell(root, table, table2, table3, grid, RIGHT, i, j, e, cell, -1);   // fixed part
		for (int k=0; k<indices.length; k++) addCell(root, table, table2, table3, grid, RIGHT, i, indices[k], e, cell, -1); // collected part
	}
	grid.setEndPos(parentTable.endPos);
	return grid;
}


//{{{(grid) collectIndices
//! find the all the rows or columns covered by spans in a table 
private static int[] collectIndices(TableCell parentTable, int mode) {
	int start=0, end=0;
	switch(mode) {
		case UP:
			start = parentTable.getTable().getFixedHeight2();
			// GridLayout's column list holds the rows (its size is the row extent), so row mode
			// bounds by column count and column mode by row count.
			end = parentTable.getTable().getColumnCount();
			break;
		case RIGHT:
			start = parentTable.getTable().getFixedWidth2();
			end = parentTable.getTable().getRowCount();
			break;
	}
	boolean[] indices = new boolean[end];	
	markSpans(parentTable, mode, indices);
	// Cells carrying flag 131072 widen the set as well, beside the cell itself.
	Vector elements = parentTable.getTable().collectFlagged(131072, false);
	for (int i=0; i<elements.size(); i++) {
		markSpans((TableCell)elements.elementAt(i), mode, indices);
	}
	int n = 0;	
	// Fixed leading indices are skipped here because each pass adds them on its own.
	for (int i=start; i<end; i++) {
		if (indices[i]) n++;
	}
	int[] result = new int[n];
	int j = 0;
	for (int i=start; i<end; i++) {
		if (indices[i]) {
			result[j] = i;
			j++;
		}
	}
	return result;
}
//}}}(grid) collectIndices
//{{{(grid) markSpans
//! prepare indexes of the columns or rows covered by a span 
private static boolean[] markSpans(TableCell cell, int mode, boolean[] indexes) 
{
	int at, till;
	switch(mode) {
		case UP:
			at = cell.rowIndex;
			till = at+(cell).rowSpan;
			break;
		case RIGHT:
			at = (cell).columnIndex;
			till = at+(cell).colSpan;
			break;
		default: return indexes;
	}
	for (int i=at; i<till; i++) indexes[i] = true;
	return indexes;
}
//}}}(grid) markSpans
//{{{(grid) addCell

private static void addCell(ProjectView root, Hashtable table, Hashtable table2, Hashtable table3, GridLayout grid, int mode, int col, int row, CellResult e, TableCell cell, int maxCols)
throws CodedException
{
	GridLayout headersAndFooters = cell.getTable();
	Component element = (Component)headersAndFooters.findHit(col, row);
	if (element == null) return;
	// update the table position. we swap y-x if the grid is
	// pivoted on the left (a column), to preserve the 
	// concept of x and y within the hash table.
	int x = (mode==UP? row : col);
	int y = (mode==UP? col : row);
	TableCell newCell = (TableCell)table.get(element);
	if (newCell != null)
	{
		// A cell met again grows its copy's span by one along the axis where its first position
		// repeats, so a merged cell stays one copy.
		Integer tx; 
		if ((tx = (Integer)table2.get(element)).intValue() == x) newCell.setSpan(newCell.colSpan+1, newCell.rowSpan);
		Integer ty; 
		if ((ty = (Integer)table3.get(element)).intValue() == y) newCell.setSpan(newCell.colSpan, newCell.rowSpan+1);
		return;
	} else {
		newCell = (TableCell)element.copyTree();
		newCell.setSpan(1,1);
		newCell.setRoot(root);
		table.put(element, newCell);
		table2.put(element, new Integer(x));
		table3.put(element, new Integer(y));
	}
	newCell.setIndices(y, x);


	// A copy whose column index passes the cap is recorded but never laid out.
	if ((maxCols != -1) && newCell.columnIndex > maxCols) return;
	// remember the copy of the original cell
	if (element == cell) {
		e.result = newCell;
	}
	grid.layoutFor(newCell);
}

//}}}(grid) addCell
public static boolean hasRows(Component next)
{
	if (next == null) return false;
	if (!(next instanceof TableCell)) return false;
	int[] ar;
	if ((ar = collectIndices((TableCell)next, UP)).length == 0) return false;
	return true;
}

public static Class classForName(String photoPlayer)
{
	try
	{
		return Class.forName(photoPlayer);
	}
	catch (ClassNotFoundException e)
	{
		throw new NoClassDefFoundError(e.getMessage());
	}
}

}
