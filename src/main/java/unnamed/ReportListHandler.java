/*
 * Parses a SAX report list into ItemEntry objects. Rule 8 is a count element and rule 9 a report
 * whose label, cmPath and sourcePath texts are rules 10 to 12. Each report element starts an
 * entry, and rule 9's text callback appends it without checks.
 */
package unnamed;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public final class ReportListHandler extends ResponseParser {

  private Vector items;

  private ItemEntry currentItem;

  public ReportListHandler() {
    addRule("count", 1, 8);
    addRule("report", 1, 9);
    addRule("label", 9, 10);
    addRule("cmPath", 9, 11);
    addRule("sourcePath", 9, 12);

    items = new Vector();
    currentItem = null;
  }

  /**
   * Returns a new array on every call, empty before any report is parsed.
   */
  public final ItemEntry[] getItems() {
    ItemEntry[] result;
    int count;
    result = new ItemEntry[count = items == null ? 0 : items.size()];
    for (int i = 0; i < count; i++) {
      result[i] = (ItemEntry)items.elementAt(i);
    }

    return result;
  }

  public final void onElement(int peerId, Attributes attrs) throws SAXParseException {
    super.onElement(peerId, attrs);
    switch (peerId) {
      case 9:
        currentItem = new ItemEntry();
        break;
    }
  }

  public final void onText(int peerId, String s) throws SAXParseException {
    super.onText(peerId, s);
    switch (peerId) {
      case 8:
        int count;
        // The count must parse to zero or more: "abc" or "-3" throw a SAXParseException, while
        // "12" only reserves room for 12 entries.
        if ((count = TextUtils.parseIntOrDefault(s, -1)) < 0) {
          throw new SAXParseException(
              new StringBuffer()
                  .append("invalid count: ")
                  .append(s)
              .toString(), null);
        } else if (items == null) {
          items = new Vector(count);
        } else {
          items.ensureCapacity(count);
        }
        break;

      case 9:
        if (currentItem != null) {
          items.addElement(currentItem);
          currentItem = null;
        }
        break;

      case 10:
        if (currentItem != null) {
          currentItem.label = s;
        }
        break;

      // The cmPath names the report to run.
      case 11:
        if (currentItem != null) {
          currentItem.name = s;
        }
        break;

      case 12:
        if (currentItem != null) {
          currentItem.sourcePath = s;
        }
        break;
    }
  }
}
