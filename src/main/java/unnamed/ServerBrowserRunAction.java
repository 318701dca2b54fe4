package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Run command of the server folder browser.
 */
public final class ServerBrowserRunAction implements CommandAction {
	
	/**
	 * Instantiates a new run action.
	 *
	 * @param factory the factory
	 * @param resources the resources
	 */
	public ServerBrowserRunAction( MenuFactory factory, StringUtils resources ) {
	
		this.factory = factory;
		this.resources = resources;
	
	} // end constructor.

	public final void onDisplay( Displayable d ) {
	
		// Only file browsers trigger a load; other displayables are ignored.
		if ( d instanceof FileBrowser ) {
		
			FileBrowser browser = (FileBrowser) d;
			
			try {
			
				// Only a report entry (width 3) runs; a folder or ".." the browser has just opened
				// runs nothing.
				Object o = browser.loadCurrentDirectory();
				if ( !( o instanceof ColumnInfo ) || ((ColumnInfo) o).width != 3 ) {
					return;
				}
				
				MenuFactory.getLoader( this.factory ).open( this.resources, ((ColumnInfo) o).format );
				MenuFactory.getNavigator( this.factory ).removeDismissed();
				
			} catch ( CodedException err ) {
			
				// On a coded error the dismissed screens are still cleared, and a localized
				// message appears in the browser.
				MenuFactory.getNavigator( this.factory ).removeDismissed();
				
				browser.showMessage( err.localize( resources ) );
				
			} catch ( Exception err ) {
			    
               // Other failures go to the navigator's generic error display, and dismissed screens
               // are left in place.
               MenuFactory.getNavigator( factory ).showError( err );
			
			}
		
		} // end if.
	
	} // end onDisplay()
    
	/** The factory. */
	private final MenuFactory factory;
	
	/** The resources. */
	private final StringUtils resources;


}
