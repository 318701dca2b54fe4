package unnamed;

/**
 * A no-op operator
 */
public final class NopOp extends OpcodeHandler {

    /**
     * Registers this operator with opcode 1 under the name "Nop".
     */
    public NopOp() {
        super(1, "Nop");
    }

    /**
     * @see unnamed.OpcodeHandler#execute(unnamed.Element, int, int)
     */
    public void execute(Element target, int parseState, int promptResponse) throws CodedException {
        // NO-OP
    }

}
