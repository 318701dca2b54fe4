/*
 * Opcode 101 handler: for an element of type 6 it passes index to setOrder on the
 * ValueListBuilder; other types and the third argument are ignored.
 */
package unnamed;

public final class DrillIndexElement extends OpcodeHandler {
    public DrillIndexElement() {
        super(101, "DrillIndex");
    }
    
    public final void execute(Element element, int index, int unused) throws CodedException {
        switch (element.type) {
            case 6:
            ((ValueListBuilder)element).setOrder(index);
            break;
            default:
            break;
        }
    }
}
