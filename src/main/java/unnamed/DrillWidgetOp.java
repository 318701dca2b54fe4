/*
 * Handler for opcode 122 that routes its first operand by target type. Type 6 sets the value
 * list's kind, type 7 sets the item builder's count and type 9 sets the indexed text's index; the
 * second operand is not used.
 */
package unnamed;

public final class DrillWidgetOp extends OpcodeHandler {

    public DrillWidgetOp() {
        super(122, "DrillWidget");
    }

    public void execute(Element target, int v2, int v1) throws CodedException {
        switch(target.type) {
            case 6: {
                ValueListBuilder session = (ValueListBuilder)target;
                session.setKind(v2);
                break;
            }

            case 7: {
                ItemBuilder node = (ItemBuilder)target;
                node.setCount(v2);
                break;
            }

            case 9: {
                IndexedText column = (IndexedText)target;
                column.index = v2;
                break;
            }
            default:
                break;
        }

    }
}
