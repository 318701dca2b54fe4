/*
 * Supplies SAX-based XmlParser instances from one shared SAXParserFactory, configured once at
 * class load. newParser locks the factory, creates a fresh SAXParser and wraps it in an anonymous
 * XmlParser that decodes input as UTF-8. It returns null if the parser cannot be created.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserFactory
{

    private static final SAXParserFactory factory = createFactory();

    public static Class classRef;

    // External entities and DTDs are not loaded; features a parser does not know are skipped.
    private static SAXParserFactory createFactory()
    {
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        try
        {
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (ParserConfigurationException | SAXException _ex) { }
        return parserFactory;
    }

    public final XmlParser newParser() throws CodedException
    {
        // Creation is serialized on the factory, which JAXP does not guarantee to be thread-safe.
        synchronized (factory)
        {
            try
            {
                SAXParser parser = factory.newSAXParser();
                return new XmlParser() {
                    // Each XmlParser owns the SAXParser made for it, so the factory is not touched
                    // again while parsing.
                    private final SAXParser saxParser;

                    {
                        saxParser = parser;
                    }

                    public final void parse(InputStream in, DefaultHandler handler)
                        throws SAXException, IOException
                    {
                        // Wrapping the stream in a UTF-8 reader makes the parser use that decoding
                        // and ignore any encoding declared in the document.
                        InputSource s = new InputSource(new InputStreamReader(in, "UTF-8"));
                        saxParser.parse(s, handler);
                    }
                };
            }
            catch (ParserConfigurationException _ex) { }
            catch (SAXException _ex) { }
        }
        // Reached only when newSAXParser throws a configuration or SAX error, which is swallowed.
        return null;
    }
    static
    {
        if (classRef == null)
        {
            classRef = XmlParserFactory.class;
        }
    }

    /**
     * classRef is set to this class on load; this method rethrows a missing class as
     * NoClassDefFoundError.
     */
    public static Class loadClass (String className)
    {
        Class theClass;
        try
        {
            theClass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
        return theClass;
    }
}
