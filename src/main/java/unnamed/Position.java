/*
 * Holds two public ints, first and second, both starting at zero.
 */
package unnamed;

public final class Position {

	private Position() {
	}
	
	public Position( PositionToken o ) {
		this();
	}
	
	public int first, second;
	
}
