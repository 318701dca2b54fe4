/*
 * Runs a span of encoded instructions for an Element one position at a time and returns the
 * position where it stopped. At each position the element's program fills the element's shared
 * InstructionRecord, and the low byte of its flags picks an opcode. Opcodes 0, 2 and 3 are handled
 * inline as nothing, call and return. Every other opcode is dispatched to an OpcodeHandler from a
 * static 131-slot table. The runSpan helpers choose start and end positions from a Component and
 * its first or last child.
 */
package unnamed;

public class OpcodeInterpreter
{

    public OpcodeInterpreter()
    {
    }

    /**
     * Returns endPos when the span completes. It returns the current position instead when the
     * program refuses an instruction, a return finds no saved position, the executed opcode equals
     * breakOn, or any exception occurs. Being static synchronized, only one execution runs at a
     * time across all threads.
     */
    public static synchronized int execute(Element element, int startPos, int endPos, int breakOn)
    {
        int result = -1;
        IntStack returnStack = null;
        try
        {
            result = startPos;
            int returnIndex = 0;
            while(result != endPos) 
            {
                OpcodeHandler command = null;
                InstructionRecord instruction = element.instruction;
                if(!element.program.accept(result, instruction))
                    return result;
                if(instruction.offset != result)
                    instruction.offset = result;
                // The opcode is read before flags is shifted. The two shifts by 2 write back into
                // the shared record, so the flags left there afterwards are the original value
                // shifted right by 4.
                int opcode = instruction.flags & 0xff;
                instruction.flags >>= 2;
                int arg2 = instruction.argument;
                instruction.flags >>= 2;
                int operand = instruction.operand;
                switch(opcode)
                {
                case 0:
                    break;

                // Jump to a subroutine, remembering where to come back
                case 2:
                    // The stack is created on the first call only. The continue skips both the
                    // increment and the breakOn check, so execution resumes exactly at operand;
                    // for example, a call at 11 with operand 20 saves 11 and runs on from 20.
                    if(returnStack == null)
                        returnStack = new IntStack(3);
                    returnStack.push(result);
                    result = operand;
                    continue;

                // Return from a subroutine
                case 3:
                    // A return with no saved position stops execution at the return itself.
                    // Otherwise the popped call position is incremented below, so in the example
                    // above execution resumes at 12.
                    if(returnStack.isEmpty())
                        return result;
                    result = returnStack.pop();
                    break;

                default:
                    // Opcodes outside 0..130, or with an empty table slot, are skipped silently;
                    // an exception from a handler ends the run through the catch below.
                    if(opcode >= 0 && opcode < _lexerTables.length)
                        command = _lexerTables[opcode];
                    if(command != null)
                        command.execute(element, operand, arg2);
                    break;
                }
                // Because flags & 0xff is never negative, a breakOn of -1, as the runSpan helpers
                // pass, never stops the loop early.
                if(opcode == breakOn)
                {
                    return result;
                }
                result++;
            }
        }
        catch(Exception ex)
        {
            return result;
        }
        return result;
    }

    /**
     * Runs a component's whole span; a start or end of -1 means it has no span and nothing runs.
     */
    public static void runSpan(Component component, Element element)
    {
        int start = component.startPos;
        int end = component.endPos;
        if(start == -1 || end == -1)
            return;
        execute(element, start, end, -1);
    }

    /**
     * Runs only the part of the span before the first child begins, or the whole span when there
     * are no children.
     */
    public static void runSpanExceptFirst(Component component, Element element)
    {
        int start = component.startPos;
        int end = component.endPos;
        if(start == -1 || end == -1)
            return;
        if(component.childCount > 0)
        {
            Component child = component.getChild(0);
            execute(element, start, child.startPos, -1);
        } else
        {
            execute(element, start, end, -1);
        }
    }

    /**
     * Runs only the part after the last child ends; with no children nothing runs.
     */
    public static void runSpanLast(Component component, Element element)
    {
        int start = component.startPos;
        int end = component.endPos;
        if(start == -1 || end == -1)
            return;
        if(component.childCount > 0)
        {
            Component child = component.getChild(component.childCount - 1);
            execute(element, child.endPos, end, -1);
        }
    }

    /**
     * Indexed by opcode. Slots left null have no handler, and so do 0, 2 and 3, which execute
     * handles itself.
     */
    private static final OpcodeHandler _lexerTables[];

    public static Class ownClass;

    /**
     * Resolves a class by name, rethrowing a missing class as NoClassDefFoundError.
     */
    public static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static
    {
        // A size of 131 covers 130, the highest index filled below; slots 1, 71 and 72 all hold
        // the no-op handler type.
        _lexerTables = new OpcodeHandler[131];
        _lexerTables[87] = new BackColorAttribute();
        _lexerTables[112] = new BlockBeginElement();
        _lexerTables[113] = new BlockEndOp();
        _lexerTables[64] = new BodyBeginElement();
        _lexerTables[65] = new BodyEndHandler();
        _lexerTables[94] = new BorderColorOp();
        _lexerTables[96] = new ChartBeginCommand();
        _lexerTables[97] = new ChartEndCommand();
        _lexerTables[93] = new ClearStyle();
        _lexerTables[85] = new FontOp();
        _lexerTables[95] = new FlowCommand();
        _lexerTables[66] = new FooterBeginElement();
        _lexerTables[67] = new FooterEndElement();
        _lexerTables[90] = new GroupBeginHandler();
        _lexerTables[91] = new GroupEndTag();
        _lexerTables[69] = new HeaderBeginElement();
        _lexerTables[70] = new HeaderEndHandler();
        _lexerTables[89] = new ImageType();
        _lexerTables[100] = new LabelAttribute();
        _lexerTables[68] = new NextLineCommand();
        _lexerTables[1] = new NopOp();
        _lexerTables[71] = new NopOp();
        _lexerTables[72] = new NopOp();
        _lexerTables[73] = new TableBeginOp();
        _lexerTables[80] = new TableCellElement();
        _lexerTables[81] = new TableEndCommand();
        _lexerTables[82] = new TableFixedElement();
        _lexerTables[83] = new TableRowTag();
        _lexerTables[84] = new TextStyle();
        _lexerTables[88] = new TextAlignStyle();
        _lexerTables[86] = new TextColorHandler();
        _lexerTables[92] = new SetStyleAction();
        _lexerTables[98] = new SpotBeginCommand();
        _lexerTables[123] = new SpotIndexAttribute();
        _lexerTables[124] = new SpotLeftElement();
        _lexerTables[125] = new SpotRightElement();
        _lexerTables[126] = new SpotUpCommand();
        _lexerTables[127] = new SpotDownHandler();
        _lexerTables[99] = new SpotEndOp();
        _lexerTables[101] = new DrillIndexElement();
        _lexerTables[102] = new DrillParameterOp();
        _lexerTables[103] = new DrillTargetInfoBeginElement();
        _lexerTables[104] = new DrillTargetInfoEndElement();
        _lexerTables[105] = new DrillCMPathHandler();
        _lexerTables[110] = new DrillLabelElement();
        _lexerTables[106] = new DrillParamNameType();
        _lexerTables[107] = new DrillSearchObjectType();
        _lexerTables[108] = new DrillContextBeginOp();
        _lexerTables[109] = new DrillContextEndHandler();
        _lexerTables[111] = new DrillMunElement();
        _lexerTables[114] = new BorderDisplayOp();
        _lexerTables[115] = new BorderStyleOp();
        _lexerTables[116] = new BorderWidthOp();
        _lexerTables[117] = new MailToHandler();
        _lexerTables[118] = new MailToCcAction();
        _lexerTables[119] = new MailToBccCommand();
        _lexerTables[120] = new MailToSubBodyHandler();
        _lexerTables[121] = new DrillUpDownHandler();
        _lexerTables[122] = new DrillWidgetOp();
        _lexerTables[128] = new BorderHorizontalColourProperty();
        _lexerTables[129] = new BorderVerticalColorCommand();
        _lexerTables[130] = new VerticalAlignStyle();
        if(ownClass == null)
            ownClass = OpcodeInterpreter.class;
    }
}
