/*
 * Handler for opcode 73: on a type 0 chart target, it looks up the first operand as a name and
 * attaches a new grid layout with that name; other targets are ignored.
 */
package unnamed;

public final class TableBeginOp extends OpcodeHandler {

    public TableBeginOp() {
        super(73, "TableBegin");
    }

    public void execute(Element target, int childId, int v1) throws CodedException {
        switch(target.type) {
            case 0: {
                ChartPacket s = (ChartPacket)target;
                String name = s.source.getName(childId);
                s.attach(new GridLayout(0, null, null, name), true);
                break;
            }
            default:
                break;
        }
    }
}
