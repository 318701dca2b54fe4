package unnamed;

public final class SpotRightElement extends OpcodeHandler {
    public SpotRightElement() {
        super(126, "SpotRight");
    }

    /**
     * Only type 0 elements whose current component is a spot (kind 5) take index as its right
     * index.
     */
    public final void execute(Element element, int index, int unused) throws CodedException {
        switch (element.type) {
            case 0:
                Component target = ((ChartPacket)element).getTarget();
                if (target.kind == 5) {
                    ((Hotspot)target).rightIndex = index;
                }
                break;
            default:
                break;
        }
    }
}
