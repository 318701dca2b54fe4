package unnamed;

public final class DrillMunElement extends OpcodeHandler {
    public DrillMunElement() {
        super(111, "DrillMun");
    }

    /**
     * Only type 6 elements act: the member unique name (a string id) goes to the parameter added
     * last by DrillParameter.
     */
    public final void execute(Element element, int mun, int unused) throws CodedException {
        switch (element.type) {
            case 6:
                ValueListBuilder list = (ValueListBuilder)element;
                list.addLabel(list.source.getName(mun));
                break;
            default:
                break;
        }
    }
}
