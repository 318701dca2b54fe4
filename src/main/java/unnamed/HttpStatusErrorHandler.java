package unnamed;

/**
 * Possible messages from the server.
 */
public final class HttpStatusErrorHandler implements Filter {

	/** The cachedClass. */
	public static Class cachedClass;
	
	static {
        // The class is loaded once, when this class is initialized; a missing class fails
        // initialization with NoClassDefFoundError.
        if ( cachedClass == null ) {
		    cachedClass = HttpStatusErrorHandler.class;
        }
	}
	
	public final boolean accepts( HttpResponse response ) throws CodedException {
	
		switch ( response.getStatusCode() ) {
		
			// Only 403 and 413 are accepted, so apply runs just for those statuses.
			case 403:
			case 413: {
			
				return true;
			
			}
		
			default: {
				return false;
			}
		
		} // end switch.
	
	} // end accepts()


	/**
	 * Never returns a request; every path throws, which ends the retry with a coded error.
	 */
	public final RequestBuilder apply( RequestBuilder originalRequest, RequestBuilder modifiedRequest, HttpResponse response, Registry r ) throws CodedException {

		switch ( response.getStatusCode() ) {
		
			case 403: {
				throw new CodedException( 1163 );
			}
			
			case 413: {
				throw new CodedException( 1164 );
			}
		
			default: {
				throw new CodedException( 1000, "internal error, handler received invalid response" );
			}
		
		} // end switch.
	
	} // end apply()
	
	/**
	 * Load class.
	 *
	 * @param class_name the class_name
	 * @return the class
	 */
	private static Class loadClass( String class_name ) {
		
		try {
			return Class.forName( class_name );
		} catch ( ClassNotFoundException err ) {
			throw new NoClassDefFoundError( err.getMessage() );
		}
		
	} // end loadClass()
	
}
