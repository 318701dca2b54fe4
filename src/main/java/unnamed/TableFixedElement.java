package unnamed;

/**
 * Command 82: gives the current table its fixed header columns (operand) and rows (argument),
 * the part that stays in view while the rest scrolls.
 */
public final class TableFixedElement extends OpcodeHandler {
    public TableFixedElement() {
        super(82, "TableFixed");
    }

    public final void execute(Element element, int columns, int rows) throws CodedException {
        switch (element.type) {
            case 0: {
                ChartPacket packet = (ChartPacket)element;
                if (packet.getTarget().kind != 2) {
                    throw new CodedException(1202, "TableFixed found in bad place");
                }
                ((GridLayout)packet.getTarget()).setFixedSize(columns, rows);
                break;
            }
        }
    }
}
