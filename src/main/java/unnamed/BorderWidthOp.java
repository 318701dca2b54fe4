package unnamed;

/**
 * Command 116. Borders are drawn from BorderDisplay and the border colours only, so this value is
 * read and not kept, like Nop.
 */
public final class BorderWidthOp extends OpcodeHandler {
    public BorderWidthOp() {
        super(116, "BorderWidth");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
    }
}
