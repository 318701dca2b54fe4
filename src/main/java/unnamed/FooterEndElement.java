package unnamed;

/**
 * Command 67: closes the footer opened by FooterBegin; like HeaderEnd, the current component must
 * be a field (kind 4).
 */
public final class FooterEndElement extends OpcodeHandler {
    public FooterEndElement() {
        super(67, "FooterEnd");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
        switch (element.type) {
            case 0: {
                ChartPacket chartPacket = (ChartPacket)element;
                if (chartPacket.getTarget().kind != 4) {
                    throw new CodedException(1202, "mismatched footer end");
                }
                chartPacket.leave(0);
                break;
            }
        }
    }
}
