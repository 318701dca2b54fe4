/*
 * Handler for opcode 99. For an element of type 0 it requires the current target to have kind 5,
 * otherwise throwing code 1202, and then calls leave(0); other types do nothing.
 */
package unnamed;

public final class SpotEndOp extends OpcodeHandler {

    public SpotEndOp() {
        super(99, "SpotEnd");
    }

    public final void execute(Element element, int operand, int arg2)
            throws CodedException {
        switch (element.type) {
        default:
            break;

        case 0:
            if (element.getTarget().kind != 5)
                throw new CodedException(1202, "mismatched spot end");
            element.leave(0);
            break;
        }
    }
}
