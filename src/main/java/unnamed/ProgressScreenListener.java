/*
 * Links the progress screen's cancel command to the caller's Callback: onDisplay ignores the
 * displayable and invokes the callback.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class ProgressScreenListener implements CommandAction  {
  private final Callback callback;

  private final ProgressScreen owner;

  public ProgressScreenListener(ProgressScreen owner, Callback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  public final void onDisplay(Displayable displayable) {
    callback.invoke();
  }
}
