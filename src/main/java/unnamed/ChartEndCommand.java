/*
 * Opcode 97, "ChartEnd", closes a chart: a type-0 peer's target must have kind 4, or code 1202 is
 * thrown; other peer types are ignored.
 */
package unnamed;

public final class ChartEndCommand extends OpcodeHandler {

  public ChartEndCommand() {
    super(97, "ChartEnd");
  }

  public final void execute(Element peer, int flags, int state) throws CodedException {
    switch (peer.type) {
      case 0:
        ChartPacket line = (ChartPacket)peer;
        if (line.getTarget().kind != 4) {
          throw new CodedException(1202, "mismatched chart end");
        }

        Component.setFlagOnParent(line.getTarget(),
            4194304, false);

        line.leave(0);
        break;
    }
  }
}
