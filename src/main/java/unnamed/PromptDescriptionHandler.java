package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Parses an XML response containing a prompt description
 * and keeps the result in promptDescription.
 */
public final class PromptDescriptionHandler implements Filter {
    private final XmlParserFactory connection;
    private final PromptsXmlHandler xmlHandler;
    public Template promptDescription;
    public static Class classRef;

    static {
        if (classRef == null) {
            classRef = PromptDescriptionHandler.class;
        }
    }
    
    public PromptDescriptionHandler(XmlParserFactory connection) {
        this.connection = connection;
        xmlHandler = new PromptsXmlHandler();
    }
    
    /**
     * Also requires the body to hold both marker strings; a success status alone is not accepted.
     */
    public final boolean accepts(HttpResponse response) throws CodedException {
        if (response.getStatusCode() == 200 &&
                response.getContentType().equalsIgnoreCase("text/xml") &&
                response.bodyContains("<response status=\"success\">") &&
                response.bodyContains("<rds:GetPromptDescriptionResponse")) {
            return true;
        }
        else {
            return false;
        }
    }

    public final RequestBuilder apply(RequestBuilder processed, RequestBuilder original, HttpResponse response, Registry context) throws CodedException {
        final XmlParser parser = connection.newParser();
        try {
            // On an I/O or parse failure promptDescription is left unchanged and the error is
            // reported as 1157, as the other XML filters do.
            parser.parse(response.openStream(), xmlHandler);
            promptDescription = xmlHandler.page;
        } catch (IOException e) {
            throw new CodedException(1157, e);
        } catch (SAXException e) {
            throw new CodedException(1157, e);
        }
        // Returns null on success; the result is read from promptDescription.
        return null;
    }
    
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
