/*
 * Groups table cells into columns, indexed by each cell's rowIndex minus originX, so lookup and
 * drawing can scan column by column. addCell records a cell as a child and in its column. cellAt
 * finds the cell spanning a point, and render draws the cells that meet the part bounds its
 * GridLayout parent reports.
 */
package unnamed;

import java.util.Vector;

public class ContainerBox extends Component {

  public int originX;

  public int originY;

  private final Vector columns;

  public static Class classCache;
  static {
    if (classCache == null) {
      classCache = ContainerBox.class;
    }
  }

  public ContainerBox(GridLayout parent, int x, int y) {
    super(7, 0);

    this.originX = x;
    this.originY = y;

    columns = new Vector();
    setRoot(parent.root);
  }

  public final GridLayout asContainer() {
    if (this.parent != null &&
        this.parent.kind == 2) {
      return (GridLayout)this.parent;
    }

    return null;
  }

  public final int columnCount() {
    return columns.size();
  }

  /**
   * Scans columns from x down to 0, and within each, indexes from y down to 0; it returns the
   * first cell whose span covers the point. With originX 0, a cell at rowIndex 1, rowSpan 2,
   * columnIndex 0, colSpan 1 is found for (2, 0) in column 1.
   */
  public final TableCell cellAt(int x, int y) {
    if (x < 0 || y < 0)
      return null;

    for (int i = x; i >= 0; i--) {
      if (i < columns.size()) {
        Column column = (Column)columns.elementAt(i);
        for (int j = y; j >= 0; j--) {
          if (j < column.cells.size()) {
            TableCell cell = 
                (TableCell)column.cells.elementAt(j);

            if (x >= cell.rowIndex &&
                x < cell.rowIndex + cell.rowSpan &&
                y >= cell.columnIndex &&
                y < cell.columnIndex + cell.colSpan) {
              return cell;
            }
          }
        }
      }
    }

    return null;
  }

  public final void addCell(TableCell cell) {
    super.addChild(cell);

    // -1 marks an unset position, so the first cell sets both ends and later cells only widen the
    // range.
    if (this.startPos == -1 || this.startPos > cell.startPos) {
      this.startPos = cell.startPos;
    }

    if (this.endPos == -1 || this.endPos < cell.endPos) {
      this.endPos = cell.endPos;
    }

    if (cell.hasFlag(16384)) {
      this.setFlag(16384, false);
    }

    if (cell.hasFlag(32768)) {
      this.setFlag(32768, false);
    }

    // A cell whose rowIndex lies below originX stays a child but enters no column, so cellAt and
    // render never reach it.
    int index = cell.rowIndex - this.originX;
    if (index >= 0) {
      while (index >= columns.size()) {
        columns.addElement(new Column());
      }

      ((Column)columns.elementAt(index)).cells.addElement(cell);
    }
  }

  public final void render(LayoutContext context) throws CodedException {
    // asContainer must return a parent here, so the box has to be attached to a kind-2 GridLayout
    // before it is rendered.
    Rect boundingBox = toLocalBounds(
       asContainer().partBounds(this, context), context
    );

    try {
      context.pushClip(this, boundingBox);

      boolean flag = false;
      for (int i = 0; i < columnCount(); i++) {
        Column column = 
            (Column)this.columns.elementAt(i);

        int cellCount;
        if ((cellCount = column.cells.size()) > 0) {
          for (int j = 0; j < cellCount; j++) {
            TableCell cell = 
                (TableCell)column.cells.elementAt(j);

            // A cell starting below the box stops the whole render, and one starting right of it
            // ends the current column, so later cells in a column are taken to lie no nearer.
            if (cell.getBounds().top > boundingBox.top + boundingBox.height) {
              flag = true;
              break;
            } else if (cell.getBounds().left > boundingBox.left + boundingBox.width) {
              break;
            } else if (cell.getBounds(context).intersects(boundingBox)) {
              cell.render(context);
            }
          }
        }

        if (flag)
          return;
      }
    } finally {
      // The clip pushed above is popped even when a cell's render throws.
      context.popClip(0);
    }
  }

  public final Component copy() {
    return new ContainerBox(
        (GridLayout)this.parent, originX, originY
    );
  }

  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  private static class Column {

    public Vector cells = new Vector();
  }
}
