/*
 * Parses a SAX item list into ColumnInfo entries. Rule 8 is the item element, and rules 9 to 12
 * are its label, itemType, cmPath and sourcePath, each registered with 8 as the second argument.
 * Each item element starts a new entry, the child texts fill it, and rule 8's text callback keeps
 * or drops it.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class ItemListParser extends ResponseParser {

  private Vector items;

  private ColumnInfo currentItem;

  public static Class classCache;
  static {
    if (classCache == null)
      classCache = ItemListParser.class;
  }

  public ItemListParser() {
    addRule("item", 1, 8);
    addRule("label", 8, 9);
    addRule("itemType", 8, 10);
    addRule("cmPath", 8, 11);
    addRule("sourcePath", 8, 12);

    items = new Vector();
    currentItem = null;
  }

  public final ColumnInfo[] getItems() {
    ColumnInfo[] result;
    int count;
    // Returns a new array on every call, empty when no items were kept.
    result = new ColumnInfo[count = items == null ? 0 : items.size()];
    for (int i = 0; i < count; i++) {
      result[i] = (ColumnInfo)items.elementAt(i);
    }

    return result;
  }

  public final void onElement(int peerId, Attributes attrs) throws SAXParseException {
    super.onElement(peerId, attrs);
    switch (peerId) {
      case 8:
        currentItem = new ColumnInfo();
        break;
    }
  }

  public final void onText(int peerId, String s) throws SAXParseException {
    super.onText(peerId, s);
    switch (peerId) {
      case 8:
        if (currentItem != null) {
          // An entry is kept only with a non-empty caption and a nonzero width; either way
          // currentItem is reset, so child text arriving before the next item is ignored.
          if (currentItem.caption == null ||
              currentItem.caption.equals("")) {
            currentItem = null;
          } else if (currentItem.width == 0) {
            currentItem = null;
          }

          if (currentItem != null) {
            items.addElement(currentItem);
            currentItem = null;
          }
        }
        break;

      case 9:
        if (currentItem != null) {
          currentItem.caption = s;
        }
        break;

      case 10:
        if (currentItem != null) {
          // itemType is stored as a code in width, so a type that toTypeCode maps to 0 gets the
          // item dropped.
          currentItem.width = XmlUtil.toTypeCode(s);
        }
        break;

      case 11:
        if (currentItem != null) {
          currentItem.format = s;
        }
        break;

      case 12:
        if (currentItem != null) {
          currentItem.defaultValue = s;
        }
        break;
    }
  }

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
