/*
 * Parses a prompts page description with SAX into a Template and its list of PromptParam items.
 * The outer prompts element creates the Template and a fresh item list. Each of six prompt element
 * kinds switches activeHandler to its own sub-handler, which then receives every start and end
 * event until that element's closing tag clears it. The sub-handlers are given this object, and
 * addItem appends to the list; the collected items are set on the Template when prompts closes.
 * Text of conversationID and hasNextPage is captured and stored on the Template.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML parser for the page template.
 */
public final class PromptsXmlHandler extends XmlTextHandler {

    /**
     * Result of the parse; replaced at each prompts start tag and used by the endElement branches,
     * which need it to exist.
     */
    public Template page;
    private final PListBoxHandler listBoxHandler;
    private final TextBoxElementHandler textBoxHandler;
    private final SearchAndSelectParser searchHandler;
    private final DateTimeBoxHandler dateTimeHandler;
    private final DataSourceXmlHandler dataSourceHandler;
    private final TreePromptHandler treeHandler;
    /**
     * Created at the prompts start tag, so addItem needs that tag to have been seen first.
     */
    private Vector items;
    /**
     * Sub-handler receiving events while inside a prompt element, or null outside one.
     */
    private DefaultHandler activeHandler;

    /**
     * Length of the first namespace prefix seen, including the colon; -1 until a prefixed name
     * arrives.
     */
    private int prefixLength = -1;

    public PromptsXmlHandler() {
        super();

        searchHandler = new SearchAndSelectParser(this);
        treeHandler = new TreePromptHandler(this);
        listBoxHandler = new PListBoxHandler(this);
        textBoxHandler = new TextBoxElementHandler(this);
        dateTimeHandler = new DateTimeBoxHandler(this);
        dataSourceHandler = new DataSourceXmlHandler(this);
    }

    public final void addItem(PromptParam param) {
        items.addElement(param);
    }

    private PromptParam[] buildItems() {

        PromptParam[] array = new PromptParam[items.size()];
        Enumeration it = items.elements();

        for (int i = 0; it.hasMoreElements(); i++) {
            array[i] = (PromptParam) it.nextElement();
        }

        return array;
    }

    private String stripPrefix(String element) {

        int colon = element.indexOf(':');
        if (colon == -1) {
            return element;
        }

        // The prefix length is fixed by the first prefixed name and reused for every later one.
        // Example: ns:prompts sets 3 and yields prompts.
        if (prefixLength == -1) {
            prefixLength = colon + 1;
        }

        return element.substring(prefixLength);
    }

    /**
     * Processes the parsed xml tags.
     */
    public final void startElement(String uri, String localName, String element, Attributes attributes)
            throws SAXException {

        // A parser that is not namespace-aware may pass an empty local name, so the name is
        // derived from the qualified name instead.
        if ((localName == null) || (localName.length() == 0)) {
            localName = stripPrefix(element);
        }

        if (localName.equals("prompts")) {

            String label = attributes.getValue("label");
            String value = attributes.getValue("storeid");

            // The label is run through StringUtil.decode only when both attributes exist;
            // otherwise the raw values, possibly null, are used.
            if ((label == null) || (value == null)) {
                page = new Template(label, value);
            } else {
                page = new Template(StringUtil.decode(attributes.getValue("label")), attributes.getValue("storeid"));
            }

            page.prefix = attributes.getValue("tid");
            page.suffix = attributes.getValue("wid");
            page.body = attributes.getValue("sids");

            items = new Vector();
            // startCapture gets false here and true for conversationID and hasNextPage, whose text
            // endElement reads through getText.
            startCapture(false);

        } else if (localName.equals("conversationID")) {
            startCapture(true);
        } else if (localName.equals("hasNextPage")) {
            startCapture(true);
        } else if (localName.equals("PListBox")) {
            activeHandler = listBoxHandler;
        } else if (localName.equals("PTextBox")) {
            activeHandler = textBoxHandler;
        } else if (localName.equals("PDateTimeBox")) {
            activeHandler = dateTimeHandler;
        } else if (localName.equals("PDataSource")) {
            activeHandler = dataSourceHandler;
        } else if (localName.equals("PTreePrompt")) {
            activeHandler = treeHandler;
        } else if (localName.equals("PSearchAndSelect")) {
            activeHandler = searchHandler;
        }

        // Runs after the selection above, so the sub-handler also sees the opening tag that
        // selected it, plus every nested tag after it.
        if (activeHandler != null) {
            activeHandler.startElement(uri, localName, element, attributes);
        }
    }

    /**
     * Processes the closing xml tags.
     */
    public final void endElement(String uri, String localName, String element)
            throws SAXException {

        if ((localName == null) || (localName.length() == 0)) {
            localName = stripPrefix(element);
        }

        if (activeHandler != null) {

            // The closing tag is forwarded before activeHandler is cleared, so the sub-handler
            // sees its own end tag; the return keeps these events away from the branches below.
            activeHandler.endElement(uri, localName, element);

            if (localName.equals("PListBox")) {
                activeHandler = null;
            } else if (localName.equals("PTextBox")) {
                activeHandler = null;
            } else if (localName.equals("PDateTimeBox")) {
                activeHandler = null;
            } else if (localName.equals("PDataSource")) {
                activeHandler = null;
            } else if (localName.equals("PTreePrompt")) {
                activeHandler = null;
            } else if (localName.equals("PSearchAndSelect")) {
                activeHandler = null;
            }
            return;
        }

        // Reached only outside prompt elements.
        if (localName.equals("conversationID")) {
            page.label = getText();
        } else if (localName.equals("hasNextPage")) {
            page.markFlag(getText());
        } else if (localName.equals("prompts")) {
            // The items gathered since the prompts start tag are copied in order into an array and
            // set on the page.
            page.setElements(buildItems());
        }
    }

}
