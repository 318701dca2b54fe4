/*
 * Collects name and value pairs from "setting" elements of a SAX-driven response into a Hashtable.
 * The constructor registers the rule for "setting" with element id 8. onElement remembers the name
 * attribute and onText stores the element text under that name, so a repeated name overwrites the
 * earlier value.
 */
package unnamed;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;

public class SettingsParser extends ResponseParser {
    public Hashtable settings;
    public String currentName;
    public static Class classCache;

    static {
        if (classCache == null) {
            classCache = SettingsParser.class;
        }
    }

    public SettingsParser() {
        this.addRule("setting", 1, 8);
        this.settings = new Hashtable();
    }

    public final Hashtable getSettings() {
        return this.settings;
    }

    public final void onElement(int elementId, Attributes attributes) throws SAXParseException {
        // The base parser handles the element before the setting is read.
        super.onElement(elementId, attributes);
        switch (elementId) {
            case 8: {
                // A setting without a name attribute gives null here, so its text is skipped in
                // onText.
                this.currentName = attributes.getValue("name");
            }
        }
    }

    public final void onText(int elementId, String text) throws SAXParseException {
        super.onText(elementId, text);
        switch (elementId) {
            case 8: {
                if (this.currentName == null) break;
                this.settings.put(this.currentName, text);
            }
        }
    }

    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
