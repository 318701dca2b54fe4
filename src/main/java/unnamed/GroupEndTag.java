/*
 * Handles opcode 91, GroupEnd, which closes a group on chart packets.
 */
package unnamed;

public final class GroupEndTag extends OpcodeHandler {
  public GroupEndTag() {
    super(91, "GroupEnd");
  }

  public final void execute(Element element, int displayValue, int internalValue) throws CodedException {
    switch (element.type) {
      case 0:
        ChartPacket packet = (ChartPacket) element;
        int group = packet.getTarget().kind;
        // Only a target of kind 4 may be closed; anything else throws 1202, and other element
        // types are ignored.
        if (group != 4) {
          throw new CodedException(1202, "mismatched group end");
        }
        packet.leave(0);
        break;
      default:
        break;
    }
  }
}
