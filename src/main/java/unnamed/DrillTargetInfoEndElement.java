package unnamed;

public final class DrillTargetInfoEndElement extends OpcodeHandler {
    public DrillTargetInfoEndElement() {
        super(104, "DrillTargetInfoEnd");
    }

    /**
     * Only type 7 elements store the item started by DrillTargetInfoBegin; others are ignored.
     */
    public final void execute(Element element, int row, int column) throws CodedException {
        switch (element.type) {
            case 7:
                ((ItemBuilder)element).endItem();
                break;
            default:
                break;
        }
    }
}
