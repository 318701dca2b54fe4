package unnamed;

/**
 * Base class of commands.
 *
 */
public abstract class OpcodeHandler {

    /**
     * Constructor.
     */
    public OpcodeHandler(int id, String name) {
    }

    /**
     * Executes a command.
     *
     * @param element The element the command acts on.
     * @param selIdx The selected index.
     * @throws CodedException on error.
     */
    public abstract void execute(Element element, int selIdx, int offset) throws CodedException;
}
