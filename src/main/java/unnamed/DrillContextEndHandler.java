/*
 * Handles opcode 109: for an element of type 6 it treats the element as a ValueListBuilder and
 * finishes its current entry; other element types are ignored.
 */
package unnamed;

public final class DrillContextEndHandler extends OpcodeHandler {
    public DrillContextEndHandler() {
        super(109, "DrillContextEnd");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
        switch (element.type) {
            case 6: {
                ValueListBuilder listBuilder = (ValueListBuilder)element;
                listBuilder.finishEntry();
                break;
            }
        }
    }
}
