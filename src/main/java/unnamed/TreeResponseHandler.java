/*
 * Response filter for successful text/xml replies whose body holds a success response with tree
 * prompt nodes. apply parses the body with a fresh parser from the factory and feeds its events to
 * a PromptOptionsHandler built for the given tree node. I/O or SAX errors are wrapped in coded
 * error 1157.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

public class TreeResponseHandler implements Filter {

    public TreeResponseHandler(TreeNode treenode, XmlParserFactory xmlparser2) {
        factory = xmlparser2;
        parser = new PromptOptionsHandler(treenode);
    }

    public final boolean accepts(HttpResponse httpresponse) throws CodedException {
        // The content type must equal text/xml apart from case, so a value carrying a charset
        // parameter is not taken.
        if (httpresponse.getStatusCode() == 200 && httpresponse.getContentType().equalsIgnoreCase("text/xml")) {
            return httpresponse.bodyContains("<response status=\"success\">") && httpresponse.bodyContains("<rds:treePromptNode");
        } else {
            return false;
        }
    }

    public final RequestBuilder apply(RequestBuilder request, RequestBuilder calculation, HttpResponse httpresponse, Registry credentialsRegistry) throws CodedException {
        XmlParser parserXml;
        // A new parser is made on each call while the same handler is reused, so every accepted
        // response feeds the same tree node.
        parserXml = factory.newParser();
        try {
            parserXml.parse(httpresponse.openStream(), parser);
        } catch (IOException ioexception) {
            throw new CodedException(1157, ioexception);
        } catch (SAXException saxexception) {
            throw new CodedException(1157, saxexception);
        }
        // Returning null means no follow-up request.
        return null;
    }

    private final XmlParserFactory factory;
    private final PromptOptionsHandler parser;

}
