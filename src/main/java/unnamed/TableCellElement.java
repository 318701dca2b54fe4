/*
 * Handles opcode 80 by placing a table cell: on an element of type 0 it opens a new TableCell
 * layout, with the two int parameters as column and row span.
 */
package unnamed;

public final class TableCellElement extends OpcodeHandler
{
  public TableCellElement()
  {
    super(80, "TableCell");
  }

  public final void execute(Element e, int intParam, int intParam2)
  throws CodedException
  {
    switch (e.type) {
      case 0: {
        ChartPacket chartPacket = (ChartPacket)e;
        int colspan = intParam;
        int rowspan = intParam2;
        // Spans below 1, such as 0 or negative values, are raised to 1, so (0, 3) becomes (1, 3).
        if (colspan < 1) {
          colspan = 1;
        }
        if (rowspan < 1) {
          rowspan = 1;
        }
        int contextKind = chartPacket.getTarget().kind;
        switch (contextKind) {
          case 2: {
            break;
          }
          // From a kind-3 target, leave(-1) is called first so the cell is placed on the target
          // beneath it; kinds other than 2 or 3 fail with code 1202.
          case 3: {
            chartPacket.leave(-1);
            break;
          }
          default: {
            throw new CodedException(1202,
                "bad cell place");
          }
        }
        GridLayout current = (GridLayout)
          chartPacket.getTarget();
        TableCell cell = new TableCell(colspan, rowspan);
        // The layout returned by layoutFor, not the new cell itself, is what gets attached.
        TableCell layout = current.layoutFor(cell);
        chartPacket.attach(layout, true);
        break;
      }
    }
  }
}
