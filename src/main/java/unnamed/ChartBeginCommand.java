/*
 * Handles opcode 96: an element of type 0 is cast to ChartPacket and gets a FormField(5) attached;
 * other types are ignored.
 */
package unnamed;

public final class ChartBeginCommand extends OpcodeHandler {
	public ChartBeginCommand() {
		super(96, "ChartBegin");
	}

	public final void execute(final Element element, final int param1, final int param2) throws CodedException {
		switch (element.type) {
		case 0:
			final ChartPacket packet = (ChartPacket)element;
			packet.attach(new FormField(5), true);
			break;
		}
	}
}
