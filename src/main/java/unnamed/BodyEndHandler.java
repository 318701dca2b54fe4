/*
 * Opcode handler 65 closes a body. For type-0 elements it checks that the current target has kind
 * 1 and leaves it; other element types are ignored.
 */
package unnamed;

public final class BodyEndHandler extends OpcodeHandler {

    public BodyEndHandler() {
        super(65, "BodyEnd");
    }

    @Override
    public final void execute(Element document, int start, int end) throws CodedException {
        switch (document.type) {
            case 0: // '\0'
                ChartPacket chartupdate;
                // A target of any other kind means the body end has no matching start, so coded
                // error 1202 is raised.
                if ((chartupdate = (ChartPacket) document).getTarget().kind != 1)
                    throw new CodedException(1202, "mismatched body end");
                chartupdate.leave(0);
                break;

            default:
                break;
        }
    }
}
