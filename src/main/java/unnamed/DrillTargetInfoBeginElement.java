/*
 * Opcode 103 handler: for an element of type 7 it calls beginItem on the ItemBuilder; row and
 * column are ignored, and other types do nothing.
 */
package unnamed;

public final class DrillTargetInfoBeginElement extends OpcodeHandler {
    public DrillTargetInfoBeginElement() {
        super(103, "DrillTargetInfoBegin");
    }
    
    public final void execute(Element element, int row, int column) throws CodedException {
        switch (element.type) {
            case 7:
                ((ItemBuilder)element).beginItem();
            break;
            default:
            break;
        }
    }
}
