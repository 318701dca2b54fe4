/*
 * Maps a SAX-style response document into public fields. The response status sets success, setting
 * elements fill a name-to-text table, nextCall's seconds attribute sets nextCallSeconds, and the
 * inbox text under s2 is parsed into an IntArraySet. onElement reads attributes as each element
 * opens and remembers the current setting name, which onText then uses to store that setting's
 * text.
 */
package unnamed;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class ResponseParser extends XmlMapper {
    private Hashtable settingsMap = null;
    public IntArraySet inbox = null;
    public int nextCallSeconds = -1;

    private String currentSettingName;

    public boolean success = false;
    public static Class classRef;

    static {
        if (classRef == null) {
            classRef = ResponseParser.class;
        }
    }

    public Hashtable getSettings() {
        return settingsMap;
    }

    public ResponseParser() {
        // Each rule pairs an element name with the id of its enclosing rule and its own id, which
        // the onElement and onText switches use; inbox is matched only under s2.
        super.addRule("response", 0, 1);
        super.addRule("settings", 1, 2);
        super.addRule("setting", 2, 3);
        super.addRule("nextCall", 1, 4);
        super.addRule("s2", 1, 5);
        super.addRule("inbox", 5, 6);
    }

    public void onElement(final int id, final Attributes atts) throws SAXParseException {
        switch (id) {
            case 1: {
                final String status = atts.getValue("status");
                if (status != null) {
                    if (status.equals("success")) {
                        success = true;
                    } else {
                        success = false;
                    }
                }
                break;
            }
            case 2:
                // A fresh table is created for each settings element; getSettings returns null if
                // no settings element was seen.
                settingsMap = new Hashtable();
                break;
            case 3: {
                currentSettingName = atts.getValue("name");
                break;
            }
            case 4: {
                try {
                    // A missing or non-numeric seconds attribute is swallowed, which leaves the
                    // previous value (-1 by default).
                    nextCallSeconds = Integer.parseInt(atts.getValue("seconds"));
                } catch (final Exception e) {
                }
                break;
            }
            case 5: {
                final String uid = atts.getValue("user");
                break;
            }

            default: {

                break;
            }
        }

    }

    public void onText(final int id, final String text) throws SAXParseException {
        switch (id) {
            case 3:
                // Text is stored under the latest setting name; a setting without a name attribute
                // is skipped.
                if (currentSettingName != null) {
                    settingsMap.put(currentSettingName, text);
                }
                break;
            case 6:
                inbox = IntArraySet.parse(text);
                break;
        }
    }

    /**
     * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * same message.
     */
    public static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
