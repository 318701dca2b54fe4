/*
 * Holds one page of prompt elements and their values keyed by element name. render concatenates
 * each element's formatValue output in element order. A value explicitly set to null is stored as
 * a sentinel, because Hashtable cannot hold null. hasRequiredEmpty reports whether a required
 * value is blank or a list box has no selection.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Template {
  public String label;
  private Vector elements = new Vector();

  // marks a value that was explicitly set to null
  private static final Object NULL_VALUE = new Object();
  private final Hashtable values = new Hashtable();

  public final String tag;
  public final String kind;
  public String prefix;
  public String suffix;
  public String body;
  /** Set from hasNextPage: the server has another page of prompts after this one. */
  public boolean hasNextPage;

  static {
    if (Template.classRef == null)
      classRef = Template.class;
  }

  public Template(String tag, String kind) {
    super();
    this.tag = tag;
    this.kind = kind;
  }

  public final void markFlag(String value) {
    if (value != null) {
      // Only the text "true" sets the flag; any other non-null text clears it, and null leaves it
      // unchanged.
      hasNextPage = value.equals("true");
    }
  }

  public final boolean hasRequiredEmpty() {
    PromptParam[] arr = getElements();
    int count = 0;
    for (int i = 0; i < arr.length; i++) {
      PromptParam se = arr[i];
      // The required-value check below runs only if at least one element has autoSubmit set; the
      // loop stops at the first one.
      if (se.autoSubmit) {
        count++;
        break;
      }
    }

    if (count > 0) {
      // loop through the elements and see if any required one has no value
      boolean empty = false;
      for (int i = 0; i < arr.length; i++) {
        PromptParam se = arr[i];
        Object value = values.get(se.name);

        if (se.required) {
          // A value set to null is stored as NULL_VALUE, which is neither null nor a String, so it
          // does not count as empty here.
          if (value == null)
            empty = true;
          else if (value != null && (value instanceof String)
              && ((String) value).trim().length() == 0)
            empty = true;

          if (empty) {
            return true;
          } else {
            empty = false;
          }
        }
      }
    }

    // A list box without any selected values also counts as empty
    for (int i = 0; i < elements.size(); i++) {
      PromptParam elem = (PromptParam) elements.elementAt(i);
      // Kind 2 elements are treated as PListBox; one with no selected values makes the result true
      // even when no element has autoSubmit.
      if (elem.kind() == 2) {
        PListBox m = (PListBox) elem;
        String[] items = m.getValues();
        if (items.length == 0)
          return true;
      }
    }
    return false;
  }

  public final void setValue(String key, Object value) throws CodedException {
    // Hashtable rejects null values, so null is stored as the sentinel to tell an explicit null
    // apart from a key that was never set.
    values.remove(key);
    if (value == null)
      values.put(key, NULL_VALUE);
    else
      values.put(key, value);
  }

  public final void setElements(PromptParam[] elements) {
    // The array is copied into a new Vector; values stored for earlier elements are kept, since
    // only removeElement removes values.
    this.elements = new Vector();
    for (int i = 0; i < elements.length; i++)
      this.elements.addElement(elements[i]);
  }

  public final PromptParam[] getElements() {
    // The returned array is a snapshot, so changing it does not change the template's element
    // list.
    PromptParam[] arr = new PromptParam[elements.size()];

    int i = 0;
    Enumeration en = elements.elements();
    while (en.hasMoreElements())
      arr[i++] = (PromptParam) en.nextElement();
    return arr;
  }

  public final void removeElement(PromptParam se) {
    // remove from values set
    if (values.containsKey(se.name))
      values.remove(se.name);
    if (elements.contains(se))
      elements.removeElement(se);
  }

  public final String render() {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < elements.size(); i++) {
      PromptParam se = (PromptParam) elements.elementAt(i);
      Object value;

      value = values.get(se.name);
      // An explicit null is formatted as null; a key that was never set also yields null from get
      // and goes through the branch below.
      if (value == NULL_VALUE) {
        b.append(se.formatValue((Object) null));
      } else {
        if (se.kind() == 2) {
          PListBox m = (PListBox) se;
          String[] items = m.getValues();
          // A list box with no selection is formatted as an empty array whatever value is stored
          // for it.
          if (items.length == 0)
            b.append(se.formatValue((Object) new Object[] {}));
          else
            b.append(se.formatValue(value));
        } else
          b.append(se.formatValue(value));
      }
    }
    return b.toString();
  }

  public static Class classRef;

  public static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
