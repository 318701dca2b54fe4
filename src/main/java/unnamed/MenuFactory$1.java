package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Menu factory.
 */
public final class MenuFactory$1 implements CommandListener2 {

	/**
	 * Closes the current screen as soon as this listener is notified of a display.
	 */
	public final void onDisplay( Displayable d ) {

		MenuFactory.getNavigator( factory ).pop();

	}
	
	private final MenuFactory factory;

	/**
	 * Instantiates a new menu factory$1.
	 *
	 * @param factory the factory
	 */
	public MenuFactory$1( MenuFactory factory ) {
		this.factory = factory;
	}

}
