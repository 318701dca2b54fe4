package unnamed;

/**
 * Sets the background colour of an element.
 */
public final class BackColorAttribute extends OpcodeHandler {

    /**
     * Creates a new <code>BackColorAttribute</code> instance.
     */
    public BackColorAttribute() {
	super(87, "BackColor");
    }

    /**
     * Sets the background colour of an element.
     * 
     * @param element
     *            Element whose background colour
     *            is to be set.
     * @param color
     *            Backgound colour.
     */
    public final void execute(Element element, int color, int extra)
            throws CodedException {

        // Only element types 1, 3 and 11 take a background colour; other types ignore the command.
        switch (element.type) {
        case 1:
        case 3:
        case 11:
            LayoutContext layout = (LayoutContext) element;
            // a colour of 251658240 is not applied
            if (color != 251658240)
                layout.setBackColor(color);
            break;
        }
    }
}
