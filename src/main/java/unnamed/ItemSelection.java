/*
 * Tracks the selected coded item: selectById takes the first non-null match, e.g. codes {4,7,7}
 * with id 7 give 1; no match gives -1.
 */
package unnamed;

public final class ItemSelection {

  public NamedCode[] items;

  public int selectedIndex;

  public final void selectById(int id) {
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null &&
          items[i].code == id) {
        selectedIndex = i;
        return;
      }
    }

    selectedIndex = -1;
  }
}
