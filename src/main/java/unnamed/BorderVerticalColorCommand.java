/*
 * Handles opcode 129 on layout elements of types 1, 3 and 11 by setting border colour slot 0 from
 * the first argument and slot 2 from the second. Other element types are ignored.
 */
package unnamed;

public final class BorderVerticalColorCommand extends OpcodeHandler
{
    public BorderVerticalColorCommand() {
        super(129, "BorderVerticalColor");
    }
    
    @Override
    public final void execute(final Element element, final int n, final int n2) throws CodedException {
        switch (element.type) {
            case 1:
            case 3:
            case 11: {
                final LayoutContext layoutContext = (LayoutContext)element;
                // An argument of 300 means that slot is left unchanged, so either colour can be
                // set alone.
                if (n != 300) {
                    layoutContext.setBorderColor(0, n);
                }
                if (n2 != 300) {
                    layoutContext.setBorderColor(2, n2);
                    break;
                }
                break;
            }
        }
    }
}
