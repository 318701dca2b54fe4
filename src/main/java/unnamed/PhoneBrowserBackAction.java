/*
 * Command action that pops the top entry of the factory's navigator whenever it is invoked,
 * whatever the displayable.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Pops the factory's navigator when invoked.
 */
public final class PhoneBrowserBackAction implements CommandAction {

    private final ProcessFactory factory;

    public PhoneBrowserBackAction(ProcessFactory factory) {
        this.factory = factory;
    }

    public void onDisplay(Displayable disp) {
        ProcessFactory.getNavigator(this.factory).pop();
    }
}
