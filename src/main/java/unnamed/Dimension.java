package unnamed;

/**
 * <p>
 * Represents an (x,y) coordinate, typically relative to an Element.
 * </p>
 */
public final class Dimension {

	/** The origin dimension of (0,0) */
	public static final Dimension ORIGIN = new Dimension( 0, 0 );
	
	/** Coordinate values */
    public int x = 0, y = 0;
	
    public Dimension( int x, int y ) {
		this.x = x;
		this.y = y;
	}
	
    public Dimension() {
		this.x = 0;
		this.y = 0;
	}
	
    /**
     * Set x, y position from another Dimension.
     * 
     * @param p    The Dimension reference to get set from
     */
    public final void set( Dimension p ) {

		// Copying from itself is skipped because nothing would change.
		if( p != this ) {
		
			this.x = p.x;
			this.y = p.y;
		}
		
	}
	
    /**
     * Copy constructor.
     * 
     * @param p    The dimension to copy
     */
    public Dimension( Dimension p ) {
        
        this.x = p.x;
        this.y = p.y;
        
    }
    
    /* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
    /**
     * hash code definition.
     * 
     */
	public final int hashCode() {
        
        int code;
		final int prime = 31;
		code = 1;
        
		// Standard 31-based combination; for (2, 3) the result is (31 + 2) * 31 + 3 = 1026.
		code = ( prime * code ) + x;
		code = ( prime * code ) + y;
		
        return code;
	}
    
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
    /**
     * equals method definition.
     * 
     */
	public final boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		// Class equality rather than instanceof, so only exact Dimension instances compare equal.
		if ( getClass() != obj.getClass() )
			return false;
		final Dimension other = (Dimension) obj;
		if ( x != other.x )
			return false;
		if ( y != other.y )
			return false;
		return true;
	}
	
}
