package unnamed;

public final class DrillLabelElement extends OpcodeHandler {
    public DrillLabelElement() {
        super(110, "DrillLabel");
    }

    /**
     * Only type 7 elements take the label (a string id) of the drill target being built.
     */
    public final void execute(Element element, int label, int unused) throws CodedException {
        switch (element.type) {
            case 7:
                ItemBuilder item = (ItemBuilder)element;
                item.setLabel(item.source.getName(label));
                break;
            default:
                break;
        }
    }
}
