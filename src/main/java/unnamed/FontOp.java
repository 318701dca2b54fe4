/*
 * Handler for opcode 85 that sets the font style of a layout context when the target has type 1,
 * 2, 3 or 11. Only style values 0 to 5 and 7 are applied; any other value, including 6, is skipped
 * without error.
 */
package unnamed;

public class FontOp extends OpcodeHandler {

    public FontOp() {
        super(85, "Font");
    }

    public final void execute(Element target, int fontAttrs, int nextPtr) throws CodedException {
        switch(target.type) {
            case 1:
            case 2:
            case 3:
            case 11:
                LayoutContext ls = (LayoutContext)target;
                switch(fontAttrs) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                        ls.setFontStyle(fontAttrs);
                        break;

                    default:
                        // skip bad values
                }
            default:
                break;
        }
    }
    
}
