/*
 * A filter for XML success responses. apply parses the body with a parser from the factory. It
 * then passes the parsed settings, a next-call interval and an inbox set to the reply listener,
 * each only when present. The ResponseParser is held in a final field and reused, and its fields
 * are read right after each parse call.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import org.xml.sax.SAXException;

public class XmlResponseHandler implements Filter {
    private final ReplyListener responseSink;
    private final XmlParserFactory transport;
    private final ResponseParser xmlParser;
    public static Class clazz;

    static {
        if (clazz == null) {
            clazz = XmlResponseHandler.class;
        }
    }
    
    
    public XmlResponseHandler(ReplyListener responseSink, XmlParserFactory transport, ResponseParser xmlParser) {
		this.transport = transport;
		this.xmlParser = xmlParser;
        	this.responseSink = responseSink;
    }

    /** Accepts successful text/xml responses (content type compared ignoring case)
        that carry the success response marker.
     */
    public final boolean accepts(HttpResponse response) throws CodedException {	
		boolean accepted = true;
        // The success marker is looked up at the start of the body.
        if (response.getStatusCode() == 200 && response.getContentType().equalsIgnoreCase("text/xml") && response.bodyContains("<response status=\"success\">")) {
	    	accepted = true;
        } else {
	    	accepted = false;
        }
	return accepted;
    }

    public final RequestBuilder apply(RequestBuilder next,RequestBuilder request, HttpResponse response, Registry result) throws CodedException {
	RequestBuilder nextRequest = null;
        try {
            XmlParser parser = transport.newParser();
            xmlParser.parse(parser, response.openStream());
            // A parse that throws nothing but leaves success false is still reported as failure
            // 1157.
            if (!xmlParser.success) {
                throw new CodedException(1157, "failed to parse response");
            }
            Hashtable settings = xmlParser.getSettings();
            if (settings != null) {
                responseSink.onQuery(new SettingsReader(settings));
            }
	    int nextCall = xmlParser.nextCallSeconds;
            // A zero or negative interval leaves the listener's selection unchanged.
            if (nextCall > 0) {
		// The parsed interval is used only when result is null, empty or a NoOpListener; otherwise
		// 5 is used, e.g. nextCallSeconds 300 with a non-empty result gives 5.
		if (result == null || result.isEmpty() || result instanceof NoOpListener) {
		    responseSink.setSelection(nextCall);
		} else {
		    responseSink.setSelection(5);
		}
	    }
	    IntArraySet inbox = xmlParser.inbox;
	    if (inbox != null) {
	        responseSink.onItem(inbox);
	    }
        } catch (SAXException e) {
            // SAX and I/O errors map to the same code 1157 as an unsuccessful parse.
            throw new CodedException(1157, e);
        } catch (IOException e) {
            throw new CodedException(1157, e);
        }
        // Always null; no follow-up request is chained.
        return nextRequest ;
    }
    public static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } }
}
