package unnamed;

/**
 * Command 115. Borders are drawn from BorderDisplay and the border colours only, so this value is
 * read and not kept, like Nop.
 */
public final class BorderStyleOp extends OpcodeHandler {
    public BorderStyleOp() {
        super(115, "BorderStyle");
    }

    public final void execute(Element element, int value, int extra) throws CodedException {
    }
}
