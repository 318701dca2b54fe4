/*
 * Filter that accepts a 200 text/xml response whose body contains "location-needed", then returns
 * a copy of modifiedRequest with location parameters. A refreshMode of 1 is first turned into 2 or
 * 0 by asking the user through resolver. Mode 0 sets the first laNames parameter to "false". Mode
 * 2 reads a fix from locationSource and sets latitude, longitude and altitude instead. The public
 * locationSource and resolver fields must be set before apply is called.
 */
package unnamed;

public final class LocationResponseHandler implements Filter {
	
	
	public LocationResponseHandler( MobileOptions settings ) {
		this.settings = settings;
	}
	
	
	public final boolean accepts( HttpResponse response ) throws CodedException {
		
		if ( response.getStatusCode() == 200 && 
				 response.getContentType().equalsIgnoreCase( "text/xml" ) &&
				 response.bodyContains( "location-needed" ) ) {
			return true;
		}
		
		return false;
	
	}
	
	
	public final RequestBuilder apply( RequestBuilder originalRequest, RequestBuilder modifiedRequest, HttpResponse response, Registry registry ) throws CodedException {
		
		int locationMode = this.settings.refreshMode;
		
		if ( locationMode == 1 ) { /* 'automatic' mode.. resolve it from the stored preference */
			
            // Only an answer of 1 turns location on, and any other answer turns it off for this
            // request.
            if ( this.resolver.confirm( ResourceKeys.optionsLocation, ResourceKeys.locationUse1 ) == 1 ) {
            
                locationMode = 2;
				
            } else {
            
                locationMode = 0;
			
            }
        }
		
		RequestBuilder request = modifiedRequest.copy();
		
		switch ( locationMode ) {
		
            /* location is disabled, tell the server so */
            case 0:			
                request.setParameter( Names.laNames[0], "false" );
                break;
			
            /* location is enabled for this request */
            case 2:
            
                /* grab the current state of the registry */
                String [] backup = registry.getNames();
                // The finally block restores the first three names saved from getNames, whether or
                // not getLocation throws, so the registry keeps its earlier state.
                try {
                
                    registry.store( ResourceKeys.locationReading, ResourceKeys.compileReport2, ResourceKeys.compileReportButton );					
					
                    LocationFix info = this.locationSource.getLocation();
                    
                    registry.store( ResourceKeys.compileReport1, ResourceKeys.compileReport2, ResourceKeys.compileReportButton );
                        
                    /* append the parameters to the request */
                    request.removeParameter( Names.laNames[0] );
                    // Each coordinate is sent as Double.toString text, so 51.5 becomes "51.5".
                    request.setParameter( Names.latitudeNames[0], Double.toString( info.latitude ) );
                    request.setParameter( Names.longitudeNames[0], Double.toString( info.longitude ) );
                    request.setParameter( Names.altitudeNames[0], Double.toString( info.altitude ) );

                } finally {
                
                    registry.store( backup[0], backup[1], backup[2] );
                
                }
                
                break;
  
            // Mode 1 has already been converted above, and any other value leaves the copied
            // request unchanged.
            case 1: 		
            default:
                /* do nothing, we've already converted the '1' setting */
                break;
          
        }
		
		return request;
		
	}
	
	public DeviceLocation locationSource;
	public Session resolver;
	private final MobileOptions settings;
	
}
