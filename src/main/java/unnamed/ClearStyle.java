/*
 * Handles opcode 93 by clearing style flags on an element's target component, and only for
 * elements of type 0. Each of the low seven bits of state selects one flag, so state 0x5 clears
 * 0x10 and 0x1000. Other element types are left untouched.
 */
package unnamed;

public final class ClearStyle extends OpcodeHandler {

	public ClearStyle() {
		super(93, "ClearStyle");
	}

	public final void execute(Element element, int state, int flags) throws CodedException {
		switch (element.type) {
		case 0:
			Component comp = element.getTarget();
			if ((state & 0x1) != 0)
				comp.clearFlag(0x10, false);
			if ((state & 0x2) != 0)
				comp.clearFlag(0x8, false);
			if ((state & 0x4) != 0)
				comp.clearFlag(0x1000, false);
			if ((state & 0x8) != 0)
				comp.clearFlag(0x40000, false);
			if ((state & 0x10) != 0)
				comp.clearFlag(0x800000, false);
			if ((state & 0x20) != 0)
				comp.clearFlag(0x1000000, false);
			if ((state & 0x40) != 0)
				comp.clearFlag(0x2000000, false);
			break;
		}
	}
}
