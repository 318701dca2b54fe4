package unnamed;

public final class Position$2 {

	private Position$2() {
	}
	
	/**
	 * The marker argument is ignored; this just calls the private constructor.
	 */
	public Position$2( Position$1 o ) {
		this();
	}
	
	public int first, second;
	
}
