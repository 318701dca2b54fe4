package unnamed;

/**
 * A no-op operator
 */
public final class NopOp extends Command2 {

    /**
     * Registers this operator with opcode 1 under the name "Nop".
     */
    public NopOp() {
        super(1, "Nop");
    }

    /**
     * @see unnamed.Command2#apply(unnamed.Element, int, int)
     */
    public void apply(Element target, int parseState, int promptResponse) throws CodedException {
        // NO-OP
    }

}
