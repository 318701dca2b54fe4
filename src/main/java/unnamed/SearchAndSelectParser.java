package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a PSearchAndSelect element into a SearchAndSelectParameter: its search flags, the
 * parameter name and the options found so far (use value to display value).
 */
public final class SearchAndSelectParser extends ElementParser {
    private SearchAndSelectParameter parameter;
    private String useValue;
    private String displayValue;

    public SearchAndSelectParser(PromptsXmlHandler parent) {
        super(parent);
    }

    public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.equals("PSearchAndSelect")) {
            parameter = new SearchAndSelectParameter();
            register(parameter);
        } else if (!ignoring && (localName.equals("useValue") || localName.equals("displayValue")
                || localName.equals("parameterName") || localName.equals("caseInsensitive")
                || localName.equals("matchAll") || localName.equals("matchAnywhere"))) {
            startCapture(true);
        } else {
            super.startElement(uri, localName, qName, atts);
        }
    }

    public final void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("PSearchAndSelect")) {
            finish();
        } else if (!ignoring && localName.equals("useValue")) {
            useValue = getText();
        } else if (!ignoring && localName.equals("displayValue")) {
            displayValue = getText();
        } else if (!ignoring && localName.equals("options")) {
            // An option without a display value shows its use value.
            parameter.put(useValue, displayValue == null ? useValue : displayValue);
            useValue = null;
            displayValue = null;
        } else if (!ignoring && localName.equals("parameterName")) {
            parameter.parameterName = getText();
        } else if (!ignoring && localName.equals("caseInsensitive")) {
            parameter.caseInsensitive = getText().startsWith("t");
        } else if (!ignoring && localName.equals("matchAll")) {
            parameter.matchAll = getText().startsWith("t");
        } else if (!ignoring && localName.equals("matchAnywhere")) {
            parameter.matchAnywhere = getText().startsWith("t");
        } else {
            super.endElement(uri, localName, qName);
        }
    }
}
