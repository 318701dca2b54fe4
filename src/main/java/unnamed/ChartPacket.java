package unnamed;

/**
 * Element of type 0: builds the scene tree from the opcode stream. Each component attached
 * becomes a child of the current one and starts its code span at the current instruction;
 * leave closes the current one, ending its span after the current instruction (offset 0) or
 * before it (offset -1, for a component closed implicitly by the next one).
 */
public final class ChartPacket extends Element
{
    /** Set by NextLine: the next component attached starts a new line. */
    private boolean lineBreak;

    /**
     * The position is where the run starts; the first component attached (the root) begins there.
     */
    public ChartPacket(DataSource source, int position)
    {
        super(0, source);
        instruction.offset = position;
    }

    public final void attach(Component component, boolean container) throws CodedException
    {
        component.setParent(getTarget(), instruction.offset);
        if (lineBreak)
        {
            component.setFlag(2097152, false);
            lineBreak = false;
        }
        super.attach(component, container);
    }

    public final Component leave(int offset) throws CodedException
    {
        Component component = super.leave(offset);
        component.setEndPos(instruction.offset + 1 + offset);
        return component;
    }

    /**
     * The component left open at the bottom of the stack; after a well-nested run it is the one
     * attached first.
     */
    public final Component getRoot()
    {
        return getTarget();
    }

    /**
     * Closes the root after a run.
     */
    public final void commit(int offset) throws CodedException
    {
        leave(offset);
    }

    public final void advance()
    {
        lineBreak = true;
    }

    public final void close()
    {
        release();
    }
}
