package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Gives a list view the icon, label and highlight state for each item.
 */
public interface ItemDecorator {

  /**
   * Get the icon associated with the given item.
   *
   * @return Image used to represent this item
   */
  public abstract Image getIcon(Object item);

  /**
   * Get the name to be displayed for the given item.
   *
   * @param item The current item.
   * @return The string to be displayed.
   */
  public abstract String getName(Object item);

  /**
   * Whether the item should be drawn highlighted.
   */
  public abstract boolean isHighlighted(Object item);
}
