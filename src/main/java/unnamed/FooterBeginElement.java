/*
 * Handles opcode 66, FooterBegin: for an element of type 0, a ChartPacket, it attaches a new
 * FormField(3); any other type is ignored.
 */
package unnamed;

/**
 * Factory for the <code>FooterBegin</code> command.
 */
public final class FooterBeginElement extends OpcodeHandler {
    public FooterBeginElement() {
        super(66, "FooterBegin");
    }

    public final void execute(Element object, int flags, int i) throws CodedException {
        switch (object.type) {
            case 0:
                ChartPacket root = (ChartPacket) object;
                root.attach(new FormField(3), true);
                break;

        }
    }

}
