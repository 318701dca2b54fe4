/*
 * Handles opcode 64: for an element of type 0 it casts it to ChartPacket and attaches a new
 * BoundedTraversal; other element types are ignored.
 */
package unnamed;

public final class BodyBeginElement extends OpcodeHandler
{
  public BodyBeginElement()
  {
    super(64, "BodyBegin");
  }

  public final void execute(Element e, int intParam, int intParam2)
  throws CodedException
  {
    switch (e.type) {
      case 0: {
        ChartPacket chartPacket = (ChartPacket)e;
        chartPacket.attach(new BoundedTraversal(), true);
        break;
      }
    }
  }
}
