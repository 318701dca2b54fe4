/*
 * Opcode handler built with code 113 that leaves the current block of a ChartPacket element,
 * raising error 1202 when the packet's target kind is not 9.
 */
package unnamed;

public final class BlockEndOp extends OpcodeHandler
{
    public BlockEndOp() {
        super(113, "BlockEnd");
    }

    public final void execute(final Element element, final int n, final int n2) throws CodedException {
        // Elements whose type is not 0 pass through without any effect.
        switch (element.type) {
            case 0: {
                final ChartPacket batch;
                if ((batch = (ChartPacket)element).getTarget().kind != 9) {
                    throw new CodedException(1202, "mismatched block end");
                }
                batch.leave(0);
                break;
            }
        }
    }
}
