/*
 * Handles opcode 68 by calling advance on elements of type 0, cast to ChartPacket; other types are
 * ignored.
 */
package unnamed;

public final class NextLineCommand extends OpcodeHandler
{
    public NextLineCommand() {
        super(68, "NextLine");
    }
    
    @Override
    public final void execute(final Element element, final int n, final int n2) throws CodedException {
        switch (element.type) {
            case 0: {
                ((ChartPacket)element).advance();
                break;
            }
        }
    }
}
