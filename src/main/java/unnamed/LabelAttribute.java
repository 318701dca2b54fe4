package unnamed;

/**
 * Sets the label of Component.
 */
public final class LabelAttribute extends OpcodeHandler {

    /**
     * Creates a new <code>LabelAttribute</code> instance.
     */
    public LabelAttribute() {
	super(100, "Label");
    }

    /**
     * Sets the label of Component.
     * 
     * @param element
     *            Element whose target component gets the new label.
     * @param r
     *            Index of the new label in the element's string table.
     */
    public final void execute(Element element, int r, int extra)
            throws CodedException {

        switch (element.type) {
        case 0:
            // r indexes the element's string table; only element type 0 is handled.
            String string = element.source.getName(r);
            final Component component = element.getTarget();
            component.title = string;
            break;
        }
    }
}
