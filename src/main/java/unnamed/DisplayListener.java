/*
 * Notified when a Display is shown or hidden; isActive reports its state.
 */
package unnamed;

import javax.microedition.lcdui.Display;

public abstract interface DisplayListener
{
  public abstract void onHide(Display paramDisplay);

  public abstract void onShow(Display paramDisplay);

  public abstract boolean isActive();
}
