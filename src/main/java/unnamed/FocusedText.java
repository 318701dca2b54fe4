/*
 * Captures the text and index of the item focused in a ProjectView's history when constructed; if
 * the snapshot throws CodedException, name becomes null and status -1.
 */
package unnamed;

public class FocusedText
{
  public static Class cachedClass = null;

  public String name;
  public int status;

  public FocusedText(ProjectView c) {
    Component p = c.history.getFocusedItem();
    try {
      IndexedText t = c.getSnapshot(p);
      this.name = t.text;
      this.status = t.index;
    } catch (CodedException e) {
      this.name = null;
      this.status = -1;
    }
  }

  static {
    if (cachedClass == null) {
      cachedClass = FocusedText.class;
    }
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError.
   */
  public static Class loadClass(String n) { try { return Class.forName(n); } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
  }

}
