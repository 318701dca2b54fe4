/*
 * Handles opcode 128 by setting border colours on elements of types 1, 3 and 11; other element
 * types are left unchanged.
 */
package unnamed;

final public class BorderHorizontalColourProperty extends OpcodeHandler {

	public BorderHorizontalColourProperty() {
		super(128, "BorderHorizontalColour");
	}

	final public void execute(Element p, int mainColour, int shadowColour) throws CodedException {
		switch (p.type) {
		case 1:
		case 3:
		case 11: {
			LayoutContext c = (LayoutContext) p;
			// 300 marks an unset colour
			if (mainColour != 300) {
				// The main colour goes to border slot 3 and the shadow colour to slot 1.
				c.setBorderColor(3, mainColour);
			}
			if (shadowColour != 300) {
				c.setBorderColor(1, shadowColour);
			}
			break;
		}
		}
	}
}
