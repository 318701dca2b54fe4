/*
 * Handles opcode 90, named GroupBegin, by attaching a new FormField built with 1 to the element
 * when the element is a ChartPacket of type 0.
 */
package unnamed;

public final class GroupBeginHandler extends OpcodeHandler {
  public GroupBeginHandler() {
    super(90, "GroupBegin");
  }

  public final void execute(final Element root, final int state, final int tokenType) throws CodedException {
    final ChartPacket resource;
    final FormField current;

    // Elements of any other type pass through with no effect.
    switch(root.type) {
    case 0:
      resource = (ChartPacket)root;
      current = new FormField(1);
      resource.attach(current, true);
      break;
    }
  }
}
