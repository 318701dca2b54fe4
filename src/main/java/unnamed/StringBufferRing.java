package unnamed;

public final class StringBufferRing implements NoOpCallback {

	public static int FLAG_ONE = 1;
	
	public static int FLAG_TWO = 2;
	
	/** Current buffer index position in the array */
	private int current = 0;

	/**
	 * @param buffers
	 * @param flags
	 */
	public StringBufferRing( int buffers, int flags ) {
		// Only the first slot is created; other slots stay null until advance reaches them.
		this.buffers = new StringBuffer[buffers];
		// The flags argument is not stored.
		this.buffers[current] = new StringBuffer();
	}
	
	/**
	 * @param n1
	 */
	public final void append2( String n1 ) {
		this.buffers[current].append( n1 );
	}
	
	/**
	 * Moves to the next buffer in the ring, starting it empty
	 */
	public final void advance() {
		current++;
		if ( current >= buffers.length ) current = 0; 
		// Advancing replaces the slot with an empty buffer, dropping whatever it held from the
		// previous cycle.
		this.buffers[current] = new StringBuffer();
	}
	
	/**
	 * The capacity of the buffer ring
	 */
	public final int capacity() {
		return buffers.length;
	}
	
	/**
	 * The kept lines, oldest first; slots not yet used are left out.
	 */
	public final String[] getLines() {
		java.util.Vector lines = new java.util.Vector();
		for ( int i = 1; i <= buffers.length; i++ ) {
			StringBuffer b = buffers[ ( current + i ) % buffers.length ];
			if ( b != null ) lines.addElement( b.toString() );
		}
		String[] result = new String[ lines.size() ];
		lines.copyInto( result );
		return result;
	}

	/** The buffer ring */
	private final StringBuffer [] buffers;
	
}
