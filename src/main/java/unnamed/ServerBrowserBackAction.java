package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Back command of the server folder browser.
 */
public final class ServerBrowserBackAction implements CommandAction {

	/**
	 * Closes the current screen as soon as this listener is notified of a display.
	 */
	public final void onDisplay( Displayable d ) {

		MenuFactory.getNavigator( factory ).pop();

	}
	
	private final MenuFactory factory;

	/**
	 * Instantiates a new back action.
	 *
	 * @param factory the factory
	 */
	public ServerBrowserBackAction( MenuFactory factory ) {
		this.factory = factory;
	}

}
