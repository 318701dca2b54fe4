/*
 * Base for drawable elements: it holds a position and an optional parent, and gives empty paint
 * and refresh hooks for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Widget {
  
  public static final Font SMALL_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);          
  public static final Font BOLD_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);          

  public Widget(int x, int y) {
    this(null, x, y);
  }

  public Widget(Widget parent, int x, int y) {
    this.parent = parent;
    this.x = x;
    this.y = y;
  }

  /**
   * Recurses up the parent chain to the root, which returns -1; unless a subclass overrides it,
   * every widget reports -1.
   */
  public int getDepth() {
    if(parent == null) {
      return -1;
    } else {
      return parent.getDepth();
    }
  }

  /**
   * Final and constant, so no subclass can report focus.
   */
  public final boolean isFocused() {
    return false;
  }

  public void paint(Graphics g) { }

  public void refresh() { }

  public Widget parent;

  public int x;

  public int y;
}
