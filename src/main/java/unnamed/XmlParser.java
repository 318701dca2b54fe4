package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML stream with a SAX handler.
 */
public interface XmlParser {

    public void parse(InputStream is, DefaultHandler handler) throws SAXException, IOException;

}
