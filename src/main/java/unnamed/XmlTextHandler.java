/*
 * Base SAX handler that collects an element's character data, including ignorable whitespace,
 * while capture is on.
 */
package unnamed;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlTextHandler extends DefaultHandler {
    private StringBuffer buffer;
    private boolean capturing;

    public XmlTextHandler() {
    }
    
    /**
     * Text is appended only while capturing is true, so characters outside a capture are dropped.
     */
    public final void characters(char[] ch, int start, int length)
            throws SAXException {
        if(capturing) {
            this.buffer.append(ch, start, length);
        }
    }

    public final void ignorableWhitespace(char[] ch,
            int start, int length) throws SAXException {
        if(capturing) {
           this.buffer.append(ch, start, length);
        }
    }
    
    /**
     * Every call starts a new empty buffer, even with false. After startCapture(false), getText
     * returns an empty string, not the earlier text.
     */
    public final void startCapture(boolean capture) {
        this.capturing = capture;
        this.buffer = new StringBuffer();
    }
    
    /**
     * Returns null only before startCapture has been called for the first time.
     */
    public final String getText() {
        if(this.buffer != null) {
           return this.buffer.toString();
        }
        
        return null;
    }

}
