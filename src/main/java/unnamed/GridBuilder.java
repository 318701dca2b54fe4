/*
 * Lays out table cells, added row by row through newRow and addCell, on a grid of columns and
 * rows, then sorts them into up to four boxes split at the container's fixed header rows and
 * columns. layout runs four steps in a fixed order. computeGrid estimates the grid and trims spans
 * that only repeat a neighbour. resolveOverlaps gives each cell its column and row inside that
 * width, computeSize recomputes the extent from those positions, and distributeCells fills the
 * boxes and clears edge flags. size is shared between these steps.
 */
package unnamed;

import java.util.Vector;

public class GridBuilder {

    /**
     * Source of the fixed row and column counts, flags, orientation and index mapping; every box
     * is built against it.
     */
    private GridLayout container;
    public ContainerBox topLeft;
    public ContainerBox topRight;
    public ContainerBox bottomLeft;
    public ContainerBox bottomRight;
    private Vector rows;
    /**
     * Null until layout runs, so getWidth and getHeight need layout first.
     */
    private Dimension size;

    public GridBuilder(GridLayout layout2) {
        container = layout2;
        rows = new Vector();
    }

    public final int getHeight()
    {
        return size.y;
    }

    public final int getWidth()
    {
        return size.x;
    }

    /**
     * Starts a new row; later addCell calls append to it.
     */
    public final void newRow()
    {
        Row row1;
        (row1 = new Row(null)).cells = new Vector();
        rows.addElement(row1);
    }

    /**
     * Appends to the last row, creating the first row on demand, and returns the same cell.
     */
    public final TableCell addCell(TableCell cell)
    {
        if(rows.isEmpty())
            newRow();
        Row row1;
        (row1 = (Row)rows.elementAt(rows.size() - 1)).cells.addElement(cell);
        return cell;
    }

    /**
     * An empty builder or an empty first row gets a TableCell(1, 1) appended to the last row, so
     * there is a cell to place.
     */
    public final void layout()
        throws CodedException
    {
        if(rows.isEmpty() || ((Row)rows.elementAt(0)).cells.isEmpty())
            addCell(new TableCell(1, 1));
        size = computeGrid();
        // resolveOverlaps bounds positions by getWidth, which reads the size computeGrid just set.
        resolveOverlaps();
        size = computeSize();
        distributeCells();
    }

    /**
     * The extent is the furthest column end and row end over all cells; for example, a cell at
     * column 2 with colSpan 2 makes the width at least 4.
     */
    private Dimension computeSize()
    {
        Dimension dim = new Dimension();
        for(int i = 0; i < rows.size(); i++)
        {
            Row row1 = (Row)rows.elementAt(i);
            for(int j = 0; j < row1.cells.size(); j++)
            {
                TableCell cell;
                int rowEnd = (cell = (TableCell)row1.cells.elementAt(j)).rowIndex + cell.rowSpan;
                int colEnd = cell.columnIndex + cell.colSpan;
                dim.x = Math.max(dim.x, colEnd);
                dim.y = Math.max(dim.y, rowEnd);
            }

        }

        return dim;
    }

    /**
     * The first pass sizes the grid: the row count adds up each row's tallest rowSpan, and the
     * column count takes the widest row's colSpan sum. For example, row 0 holding A (rowSpan 2)
     * and B, plus row 1 holding C, gives 3 rows and 2 columns.
     */
    private Dimension computeGrid()
    {
        boolean spanned = false;
        int totalRows = 0;
        int totalCols = 0;
        int numRows = rows.size();
        for(int r = 0; r < numRows; r++)
        {
            Row row = (Row)rows.elementAt(r);
            int maxRowSpan = 0;
            int colSum = 0;
            int numCells = row.cells.size();
            for(int c = 0; c < numCells; c++)
            {
                TableCell cell = (TableCell)row.cells.elementAt(c);
                int rowSpan = cell.rowSpan;
                int colSpan = cell.colSpan;
                if(rowSpan > 1 || colSpan > 1)
                    spanned = true;
                maxRowSpan = Math.max(maxRowSpan, rowSpan);
                colSum += colSpan;
            }

            totalRows += maxRowSpan;
            totalCols = Math.max(totalCols, colSum);
        }

        // Rows with no cells, or zero spans, give a 0x0 size.
        if(totalRows == 0 || totalCols == 0)
            return new Dimension();
        // Without any span the counts are exact, and the occupancy grid is skipped.
        if(!spanned)
            return new Dimension(totalCols, totalRows);
        // grid is indexed [column][row]; each slot holds the cell covering it, and slots beyond
        // the estimate are dropped by the bounds check.
        TableCell grid[][] = new TableCell[totalCols][totalRows];
        int y = 0;
        int x = 0;
        for(int r = 0; r < numRows; r++)
        {
            Row row = (Row)rows.elementAt(r);
            int numCells = row.cells.size();
            int rowHeight = 1;
            for(int c = 0; c < numCells; c++)
            {
                TableCell cell = (TableCell)row.cells.elementAt(c);
                for(int dx = 0; dx < cell.colSpan; dx++)
                {
                    for(int dy = 0; dy < cell.rowSpan; dy++)
                        if(x + dx < totalCols && y + dy < totalRows)
                            grid[x + dx][y + dy] = cell;

                }

                rowHeight = Math.max(rowHeight, cell.rowSpan);
                x += cell.colSpan;
            }

            // The next source row starts at the first free slot of the next grid row. In the
            // example, A covers column 0 of grid row 1, so findEmptyRow returns 1 and C starts at
            // column 1.
            if(r < numRows - 1)
            {
                y++;
                x = findEmptyRow(grid, y);
                // skip grid rows that are already filled by spanning cells
                while(x == -1 && y < totalRows - 1)
                {
                    y++;
                    x = findEmptyRow(grid, y);
                }

                // If no later grid row has a free slot, the remaining source rows are not placed.
                if(x == -1)
                    break;
            }
        }

        // Collapses vertical repeats: when a grid row has the same cells, column by column, as the
        // one above, each distinct cell in it loses one row of span. Only a cell's leftmost slot
        // in a run qualifies, so a wide cell is decremented once. For example, A with rowSpan 2
        // alone in one column gives matching keys for rows 0 and 1, and A drops to rowSpan 1.
        String prev = columnKey(grid, 0);
        for(int c = 1; c < totalRows; c++)
        {
            String cur;
            if((cur = columnKey(grid, c)).equals(prev))
            {
                for(int k = 0; k < grid.length; k++)
                    if(grid[k][c] != null && (k == 0 || grid[k][c] != grid[k - 1][c]))
                        grid[k][c].decrementRowSpan();

            }
            prev = cur;
        }

        // Same pass across columns: a column identical to its left neighbour decrements the
        // colSpan of each distinct cell in it.
        String rowPrev = rowKey(grid, 0);
        for(int c = 1; c < totalCols; c++)
        {
            String cur;
            if((cur = rowKey(grid, c)).equals(rowPrev))
            {
                for(int k = 0; k < grid[c].length; k++)
                    if(grid[c][k] != null && (k == 0 || grid[c][k] != grid[c][k - 1]))
                        grid[c][k].decrementColSpan();

            }
            rowPrev = cur;
        }

        // Returns the extent from before collapsing; layout recomputes size from the assigned
        // indices afterwards.
        return new Dimension(totalCols, totalRows);
    }

    /**
     * Returns the first column whose slot in grid row index is empty, or -1 when that row is full.
     */
    private static int findEmptyRow(TableCell grid[][], int index)
    {
        for(int k = 0; k < grid.length; k++)
            if(index < grid[k].length && grid[k][index] == null)
                return k;

        return -1;
    }

    /**
     * Key for grid row index: the hash codes of the cells across all columns, joined by ':' with
     * empty slots left blank.
     */
    private static String columnKey(TableCell grid[][], int index)
    {
        StringBuffer buffer = new StringBuffer();
        for(int k = 0; k < grid.length; k++)
        {
            if(k != 0)
                buffer.append(':');
            if(grid[k][index] != null)
                buffer.append(grid[k][index].hashCode());
        }

        char chars[] = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), chars, 0);
        return new String(chars);
    }

    /**
     * Key for grid column index, built from its cells down all rows; the row count is taken from
     * column 0.
     */
    private static String rowKey(TableCell grid[][], int index)
    {
        StringBuffer buffer = new StringBuffer();
        for(int k = 0; k < grid[0].length; k++)
        {
            if(k != 0)
                buffer.append(':');
            if(grid[index][k] != null)
                buffer.append(grid[index][k].hashCode());
        }

        char chars[] = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), chars, 0);
        return new String(chars);
    }

    /**
     * Assigns each cell its column and row by walking columns left to right, where spans[col]
     * counts how many more rows a cell from above still covers that column. Trace with width 2,
     * row 0 holding A (rowSpan 2) and B, row 1 holding C: A takes column 0 and sets spans[0] to 1,
     * and B takes column 1. In row 1, column 0 is still covered, so spans[0] drops to 0 and C
     * lands at column 1.
     */
    private void resolveOverlaps()
    {
        int spans[] = new int[getWidth()];
        for(int i = 0; i < rows.size(); i++)
        {
            Row row = (Row)rows.elementAt(i);
            int numCells = row.cells.size();
            int col = 0;
            for(int k = 0; k < numCells && col < getWidth(); k++)
            {
                TableCell cell = (TableCell)row.cells.elementAt(k);
                while(col < getWidth() && spans[col] > 0) 
                {
                    spans[col]--;
                    col++;
                }
                // Once the width is used up, the rest of this row's cells get no indices.
                if(col == getWidth())
                    break;
                cell.setIndices(col, i);
                for(int s = 0; s < cell.colSpan && col < getWidth(); s++)
                {
                    spans[col] = cell.rowSpan - 1;
                    col++;
                }
            }

            // Columns right of the last cell still count down, so a span ending in this row frees
            // its column for the next row.
            while(col < getWidth())
            {
                if(spans[col] > 0)
                    spans[col]--;
                col++;
            }
        }
    }

    /**
     * Splits at fixedHeight rows and fixedWidth columns. The top-left box exists only when both
     * are positive, top-right needs fixed rows, bottom-left needs fixed columns, and bottom-right
     * always exists.
     */
    private void distributeCells()
    {
        topLeft = null;
        topRight = null;
        bottomLeft = null;
        bottomRight = null;
        int fixedHeight = container.getFixedHeight2();
        int fixedWidth = container.getFixedWidth2();
        if(fixedHeight > 0 && fixedWidth > 0)
            topLeft = new ContainerBox(container, 0, 0);
        if(fixedHeight > 0)
            topRight = new ContainerBox(container, 0, fixedWidth);
        if(fixedWidth > 0)
            bottomLeft = new ContainerBox(container, fixedHeight, 0);
        bottomRight = new ContainerBox(container, fixedHeight, fixedWidth);
        for(int i = 0; i < rows.size(); i++)
        {
            Row row1 = (Row)rows.elementAt(i);
            for(int j = 0; j < row1.cells.size(); j++)
            {
                TableCell cell;
                // Cells whose row or column index is -1 are left out. A cell reaches a box only
                // when its indices fall inside that box's fixed-area bounds, which for
                // non-negative indices means the box was created.
                if((cell = (TableCell)row1.cells.elementAt(j)).rowIndex != -1 && cell.columnIndex != -1)
                    if(cell.columnIndex < fixedWidth && cell.rowIndex < fixedHeight)
                        topLeft.addCell(cell);
                    else
                    if(cell.rowIndex < fixedHeight)
                        topRight.addCell(cell);
                    else
                    if(cell.columnIndex < fixedWidth)
                        bottomLeft.addCell(cell);
                    else
                        bottomRight.addCell(cell);
            }

        }

        // Flag 0x1000 on the container skips all the flag clearing below.
        if(!container.hasFlag(0x1000))
        {
            if(container.orientation == 0)
            {
                if(topRight != null)
                {
                    for(int i = 0; i < topRight.childCount; i++)
                        topRight.getChild(i).setFlag(128, false);

                }
                if(bottomLeft != null)
                {
                    for(int i = 0; i < bottomLeft.childCount; i++)
                        bottomLeft.getChild(i).setFlag(64, false);

                }
                if(bottomRight != null)
                {
                    // 192 clears bits 128 and 64 together.
                    for(int i = 0; i < bottomRight.childCount; i++)
                        bottomRight.getChild(i).setFlag(192, false);

                }
            }
            if(container.orientation == 2)
            {
                GridLayout parent = container.parent2;
                ContainerBox boxes[] = {
                    topRight, bottomRight
                };
                for(int i = 0; i < boxes.length; i++)
                {
                    Component box;
                    if((box = boxes[i]) != null)
                    {
                        for(int j = 0; j < box.childCount; j++)
                        {
                            TableCell cell = (TableCell)box.getChild(j);
                            Dimension dim;
                            // mapIndex gives the cell's position in the parent grid. Flag 1024 is
                            // cleared when dim.x exceeds the parent's fixed width, and 2048 when
                            // dim.x is below its row count minus one.
                            if((dim = container.mapIndex(cell.rowIndex, cell.columnIndex)).x > parent.getFixedWidth2())
                                cell.setFlag(1024, false);
                            if(dim.x < parent.getRowCount() - 1)
                                cell.setFlag(2048, false);
                        }

                    }
                }

            }
            if(container.orientation == 1)
            {
                GridLayout parent = container.parent2;
                ContainerBox boxes[] = {
                    bottomLeft, bottomRight
                };
                for(int i = 0; i < boxes.length; i++)
                {
                    Component box;
                    if((box = boxes[i]) != null)
                    {
                        for(int j = 0; j < box.childCount; j++)
                        {
                            TableCell cell = (TableCell)box.getChild(j);
                            Dimension dim;
                            // Mirror of the orientation-2 case, using dim.y, the parent's fixed
                            // height and column count, and flags 256 and 512.
                            if((dim = container.mapIndex(cell.rowIndex, cell.columnIndex)).y > parent.getFixedHeight2())
                                cell.setFlag(256, false);
                            if(dim.y < parent.getColumnCount() - 1)
                                cell.setFlag(512, false);
                        }

                    }
                }

            }
            // Every box except top-left loses flag 65536.
            ContainerBox[] boxes = {
                topRight, bottomLeft, bottomRight
            };
            for(int i = 0; i < boxes.length; i++)
            {
                Component box;
                if((box = boxes[i]) != null)
                {
                    for(int j = 0; j < box.childCount; j++)
                    {
                        TableCell cell;
                        (cell = (TableCell)box.getChild(j)).setFlag(65536, false);
                    }

                }
            }

        }
    }

    /**
     * Set to this class on load; loadClass rethrows a missing class as NoClassDefFoundError.
     */
    public static Class classRef;

    public static Class loadClass (String className)
    {
        Class theClass;
        try
        {
            theClass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
        return theClass;
    }
    static
    {
        if (classRef == null)
        {
            classRef = GridBuilder.class;
        }
    }
}
