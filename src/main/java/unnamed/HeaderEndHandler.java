/*
 * Handles opcode 70: for an element of type 0 it requires the chart packet's target to be of kind
 * 4, throws CodedException 1202 otherwise, and then calls leave(0). Other element types are
 * ignored.
 */
package unnamed;

public final class HeaderEndHandler extends OpcodeHandler {
    public HeaderEndHandler() {
        super(70, "HeaderEnd");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
        switch (element.type) {
            case 0: {
                ChartPacket chartPacket = (ChartPacket)element;
                if (chartPacket.getTarget().kind != 4) {
                    throw new CodedException(1202, "mismatched header end");
                }
                chartPacket.leave(0);
                break;
            }
        }
    }
}
