package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the parsers for one prompt element (PTextBox, PListBox, ...). The prompts parser forwards
 * every element inside the prompt to it, but keeps the character data itself, so text capture goes
 * through the outer parser. Handles the children all prompts share: name, id, caption, required,
 * multiSelect, range, autoSubmit and defaultValues. While inside defaultValues, ignoring is set,
 * so the subclasses leave the useValue and displayValue found there alone.
 */
public abstract class ElementParser extends DefaultHandler
{
    private final PromptsXmlHandler outer;
    private PromptParam current;
    public boolean ignoring;
    private boolean inEnd;
    private String useValue;
    private String displayValue;
    private String endValue;

    public ElementParser(PromptsXmlHandler outer)
    {
        this.outer = outer;
    }

    /**
     * Makes the prompt the one the shared children are written to.
     */
    public final void register(PromptParam param)
    {
        current = param;
        ignoring = false;
        outer.startCapture(false);
    }

    public final void startCapture(boolean capture)
    {
        outer.startCapture(capture);
    }

    public final String getText()
    {
        return outer.getText();
    }

    /**
     * Hands the finished prompt to the prompts parser.
     */
    public final void finish()
    {
        outer.addItem(current);
        current = null;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        if (localName.equals("defaultValues"))
        {
            ignoring = true;
            startCapture(false);
        }
        else if (localName.equals("SimplePValue") || localName.equals("RangePValue"))
        {
            useValue = null;
            displayValue = null;
            endValue = null;
            startCapture(false);
        }
        else if (localName.equals("end"))
        {
            inEnd = true;
            startCapture(false);
        }
        else if (localName.equals("name") || localName.equals("id") || localName.equals("caption")
            || localName.equals("required") || localName.equals("multiSelect") || localName.equals("range")
            || localName.equals("autoSubmit") || localName.equals("useValue") || localName.equals("displayValue"))
        {
            startCapture(true);
        }
        else
        {
            startCapture(false);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (current == null)
            return;
        if (localName.equals("defaultValues"))
        {
            ignoring = false;
        }
        else if (ignoring)
        {
            if (localName.equals("useValue"))
            {
                if (inEnd)
                    endValue = getText();
                else
                    useValue = getText();
            }
            else if (localName.equals("displayValue"))
                displayValue = getText();
            else if (localName.equals("end"))
                inEnd = false;
            else if (localName.equals("SimplePValue"))
                current.addDefault(useValue, displayValue);
            else if (localName.equals("RangePValue"))
                current.addDefault(useValue == null ? "" : useValue, endValue == null ? "" : endValue);
        }
        else if (localName.equals("name"))
            current.name = getText();
        else if (localName.equals("id"))
            current.id = getText();
        else if (localName.equals("caption"))
            current.caption = getText();
        else if (localName.equals("required"))
            current.required = getText().startsWith("t");
        else if (localName.equals("multiSelect"))
            current.multiSelect = getText().startsWith("t");
        else if (localName.equals("range"))
            current.range = getText().startsWith("t");
        else if (localName.equals("autoSubmit"))
            current.autoSubmit = getText().startsWith("t");
    }
}
