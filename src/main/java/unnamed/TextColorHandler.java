/*
 * Handles opcode 86: for element types 1, 3 and 11 it treats the element as a LayoutContext and
 * sets value as its text colour; other types are ignored.
 */
package unnamed;

public final class TextColorHandler extends OpcodeHandler {
    public TextColorHandler() {
        super(86, "TextColor");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
        switch (element.type) {
            case 1: 
            case 3: 
            case 11: {
                LayoutContext layoutContext = (LayoutContext)element;
                layoutContext.setTextColor(value);
                break;
            }
        }
    }
}
