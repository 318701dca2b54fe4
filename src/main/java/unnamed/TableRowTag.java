/*
 * Handles opcode 83, TableRow, preparing the grid layout of the current target.
 */
package unnamed;

public final class TableRowTag extends OpcodeHandler {
  public TableRowTag() {
    super(83, "TableRow");
  }

  public final void execute(Element element, int x, int y) throws CodedException {
    switch (element.type) {
      case 0:
        ChartPacket packet = (ChartPacket) element;
        int parentType = packet.getTarget().kind;
        // Kind 2 is used directly, kind 3 first calls leave(-1), and any other kind throws 1202;
        // afterwards the target must be a GridLayout.
        switch (parentType) {
          case 2:
            break;
          case 3:
            packet.leave(-1);
            break;
          default:
            throw new CodedException(1202, "TableRow found in bad place");
        }
        GridLayout grid = (GridLayout) packet.getTarget();
        grid.prepareLayout();
        break;
      default:
        break;
    }
  }
}
