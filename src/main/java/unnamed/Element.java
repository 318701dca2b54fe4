package unnamed;

import java.util.Vector;

/**
 * Target of the opcode interpreter. The interpreter fetches each instruction of the program into
 * the single instruction record and hands it to a command, which acts according to the element's
 * type: 0 ChartPacket, 1/2/3/11 LayoutContext, 4 NamedEntry, 5 TextBuilder, 6 ValueListBuilder,
 * 7 ItemBuilder, 8 MailItem, 9 IndexedText. Components being worked on are kept on a stack:
 * attach enters one, getTarget is the current one, leave leaves it.
 */
public class Element
{
    public final int type;

    /** Strings and blobs of the report, read by getName and getData. */
    public DataSource source;

    /** The instruction records run by the interpreter; the same store as source. */
    public DataSource program;

    /** Refilled on each fetch, so it is valid only for the current step. */
    public InstructionRecord instruction;

    private Vector components;

    public Element(int type, DataSource source)
    {
        this.type = type;
        this.source = source;
        this.program = source;
        this.instruction = new InstructionRecord();
        this.components = new Vector();
    }

    /**
     * Enters a component: it becomes the current one until leave is called. The base element
     * only tracks the stack; a builder overrides this to add the component to its parent.
     */
    public void attach(Component component, boolean container) throws CodedException
    {
        components.addElement(component);
    }

    /**
     * The current component, or null when none is entered.
     */
    public Component getTarget()
    {
        if (components.size() == 0)
            return null;
        return (Component)components.lastElement();
    }

    /**
     * Leaves the current component and returns it. The offset is relative to the position after
     * the current instruction: 0 ends the component's span after this instruction, -1 before it.
     */
    public Component leave(int offset) throws CodedException
    {
        if (components.size() == 0)
            throw new CodedException(1202, "nothing to close");
        Component component = (Component)components.lastElement();
        components.removeElementAt(components.size() - 1);
        return component;
    }

    /**
     * Drops the stack and the program; the results an element collected stay readable.
     */
    public void release()
    {
        components.removeAllElements();
        program = null;
    }
}
