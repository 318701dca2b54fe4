/*
 * Reads SAX events for prompt option tree nodes. Text inside useValue and displayValue is captured
 * and stored, and each closing options element hands the pair to the TreeNode callback and clears
 * it. A closing treePromptNode expands the callback if it still has no children. When the local
 * name is empty, the qualified name is used with its prefix stripped.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for prompt options tree nodes.
 */
public final class PromptOptionsHandler extends XmlTextHandler {
    private TreeNode callback;
    private String useValue;
    private String displayValue;
    /**
     * Is set from the first prefixed name and reused for later names, e.g. "ns:options" gives 3
     * and leaves "options". It is correct only while every prefix has the same length.
     */
    private int prefixIndex = -1;

    public PromptOptionsHandler(TreeNode callback) {
        super();
        this.callback = callback;
    }

    private String stripPrefix(String localName) {
        int i = localName.indexOf(':');
        if (i == -1) {
            return localName;
        }
        if (prefixIndex == -1) {
            prefixIndex = i + 1;
        }
        return localName.substring(prefixIndex);
    }

    public final void startElement(String url, String localName, String name, Attributes attributes)
            throws SAXException {
        if (localName == null || localName.length() == 0) {
            localName = stripPrefix(name);
        }


        // Text capture is on only inside useValue and displayValue; every other element,
        // treePromptNode included, turns it off.
        if (localName.equals("treePromptNode")) {
        } else if (localName.equals("useValue") || localName.equals("displayValue")) {
            startCapture(true);
            return;
        }

        startCapture(false);
    }

    public final void endElement(String url, String localName, String name) throws SAXException {
        if (localName == null || localName.length() == 0) {
            localName = stripPrefix(name);
        }

        if (localName.equals("treePromptNode")) {
            if (!callback.hasChildren()) {
                callback.expand();
            }
        } else if (localName.equals("useValue")) {
            useValue = getText();
        } else if (localName.equals("displayValue")) {
            displayValue = getText();
        } else if (localName.equals("options")) {
            callback.addChild(useValue, displayValue);
            useValue = null;
            displayValue = null;
        }
    }
}
