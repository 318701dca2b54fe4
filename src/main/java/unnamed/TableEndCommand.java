/*
 * Handler for opcode 81 that closes a table on a type-0 element: it clears flag 0x400000 on the
 * target's parent and leaves with 0. Other element types do nothing, and other target kinds throw
 * 1200.
 */
package unnamed;

public final class TableEndCommand extends OpcodeHandler
{

    public TableEndCommand()
    {
        super(81, "TableEnd");
    }

    public final void execute(Element element, int i, int j)
        throws CodedException
    {
        switch(element.type)
        {
        case 0:
            ChartPacket cellbatch;
            Component baseitem;
            switch((cellbatch = (ChartPacket)element).getTarget().kind)
            {
            case 2:
                baseitem = cellbatch.getTarget();
                Component.setFlagOnParent(baseitem, 0x400000, false);
                cellbatch.leave(0);
                break;

            // Kind 3 leaves with -1 before reading the target, so the flag is cleared on the
            // parent of the target current after that step.
            case 3:
                cellbatch.leave(-1);
                baseitem = cellbatch.getTarget();
                Component.setFlagOnParent(baseitem, 0x400000, false);
                cellbatch.leave(0);
                break;

            default:
                throw new CodedException(1200, "invalid table end");
            }
            break;
        }
    }
}
