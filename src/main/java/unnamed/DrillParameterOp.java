/*
 * Handler for opcode 102: on a type 6 target, it looks up both operands as names in the builder's
 * source and adds them as a name and value pair; other targets are ignored.
 */
package unnamed;

public final class DrillParameterOp extends OpcodeHandler {

    public DrillParameterOp() {
        super(102, "DrillParameter");
    }

    public void execute(Element target, int childId, int v1) throws CodedException {
        switch(target.type) {
            case 6:
                ValueListBuilder session = (ValueListBuilder)target;
                String name = session.source.getName(childId); // parameter name
                String val = session.source.getName(v1); // parameter value
                session.addPair(name, val);
                break;
            default:
                break;
        }
    }
}
