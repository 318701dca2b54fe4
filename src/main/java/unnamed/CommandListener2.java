package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Callback run when a Displayable is shown.
 */
public interface CommandListener2 {

  void onDisplay(Displayable source);
}
