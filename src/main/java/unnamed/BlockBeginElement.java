/*
 * Handles opcode 112: for an element of type 0 it casts it to ChartPacket and attaches a new
 * BlockContent; other element types are ignored.
 */
package unnamed;

public final class BlockBeginElement extends OpcodeHandler
{
  public BlockBeginElement()
  {
    super(112, "BlockBegin");
  }


  public final void execute(Element e, int intParam, int intParam2)
  throws CodedException
  {
    switch (e.type) {
      case 0: {
        ChartPacket chartPacket = (ChartPacket)e;
        chartPacket.attach(new BlockContent(), true);
        break;
      }
    }
  }
}
