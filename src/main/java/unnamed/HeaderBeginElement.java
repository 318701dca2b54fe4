/*
 * Handles opcode 69, HeaderBegin: for an element of type 0, a ChartPacket, it attaches a new
 * FormField(2); any other type is ignored.
 */
package unnamed;

/**
 * Factory for the <code>HeaderBegin</code> command.
 */
public final class HeaderBeginElement extends OpcodeHandler {
    public HeaderBeginElement() {
        super(69, "HeaderBegin");
    }

    public final void execute(Element object, int flags, int i) throws CodedException {
        switch (object.type) {
            case 0:
                ChartPacket root = (ChartPacket) object;
                root.attach(new FormField(2), true);
                break;

        }
    }

}
