/*
 * Handles opcode 94: elements of type 1, 3 or 11 get their border color set to nColor, and other
 * types are ignored.
 */
package unnamed;

public final class BorderColorOp extends OpcodeHandler {
	
	public BorderColorOp() {
		super( 94, "BorderColor" );
	}
	
	public final void execute( Element e, int nColor, int length ) throws CodedException {
		
		switch ( e.type ) {
		
		case 1:
		case 3:
		case 11: {
			
			((LayoutContext) e).setBorderColor( nColor );
			break;
		}
		
		} // end switch.	
	} // end execute ( Element, int, int )
	
}
