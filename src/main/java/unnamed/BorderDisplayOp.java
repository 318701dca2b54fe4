/*
 * Handler for opcode 114: on a target of type 3 or 11 with a nonzero value, it packs the value
 * into four bytes and passes them to the layout context as its border.
 */
package unnamed;

public final class BorderDisplayOp extends OpcodeHandler {

    public BorderDisplayOp() {
        super(114, "BorderDisplay");
    }

    public void execute(Element target, int v2, int v1) throws CodedException {
        switch(target.type) {
            case 3:
            case 11:
                LayoutContext ls = (LayoutContext)target;
                // A zero value leaves the current border as it is.
                if(v2 != 0) {
                    // encode the border value as 4 bytes
                    byte[] data = new byte[4];
                    ByteUtils.writeInt(v2, data, 0);
                    
                    ls.setBorder(data);
                }
            default:
                break;
        }
    }
}
