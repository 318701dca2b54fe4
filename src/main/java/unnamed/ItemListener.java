/*
 * Receives notices as an LCDUI item is entered and exited.
 */
package unnamed;

import javax.microedition.lcdui.Item;

public interface ItemListener {
  void onItemEntered(Item item);

  void onItemExited(Item item);
}
