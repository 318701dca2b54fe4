/*
 * Handles opcode 108: for an element of type 6 it starts a new entry on it as a ValueListBuilder.
 */
package unnamed;

public final class DrillContextBeginOp extends OpcodeHandler {


	public DrillContextBeginOp() {
		super( 108, "DrillContextBegin" );
	}
	
	
	public final void execute( Element e, int v1, int v2 ) throws CodedException {
	
		switch( e.type ) {
		
			case 6: {
				
				((ValueListBuilder) e).startEntry();
				
			} break;
		
		}
	
	} // end execute ( Element, int, int )


}
