package unnamed;

/**
 * One instruction record, filled by DataSource.accept: its position, the code word (the low byte
 * is the opcode), the operand and the argument.
 */
public final class InstructionRecord
{
    public int offset;
    public int flags;
    public int operand;
    public int argument;
}
