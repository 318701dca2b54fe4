package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a PTreePrompt element into a PromptTreeValue: the top-level options become its root
 * nodes; deeper levels are fetched from the server when a node is opened.
 */
public final class TreePromptHandler extends ElementParser {
    private PromptTreeValue tree;
    private String useValue;
    private String displayValue;

    public TreePromptHandler(PromptsXmlHandler parent) {
        super(parent);
    }

    public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals("PTreePrompt")) {
            tree = new PromptTreeValue();
            register(tree);
        } else if (!ignoring && (localName.equals("useValue") || localName.equals("displayValue")
                || localName.equals("canExpand"))) {
            startCapture(true);
        } else {
            super.startElement(uri, localName, qName, atts);
        }
    }

    public final void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("PTreePrompt")) {
            finish();
        } else if (!ignoring && localName.equals("useValue")) {
            useValue = getText();
        } else if (!ignoring && localName.equals("displayValue")) {
            displayValue = getText();
        } else if (!ignoring && localName.equals("options")) {
            tree.addValue2(displayValue == null ? useValue : displayValue, useValue);
            useValue = null;
            displayValue = null;
        } else if (!ignoring && localName.equals("canExpand")) {
            tree.canExpand = getText().startsWith("t");
        } else {
            super.endElement(uri, localName, qName);
        }
    }
}
