/*
 * Callback invoked with the Displayable that an action concerns.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface CommandAction {

  void onDisplay(Displayable source);
}
