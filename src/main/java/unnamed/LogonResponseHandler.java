package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Handles XML failure responses from the server. A logon-as failure yields a
 * copy of the request with the logon-as action set; any other failure is
 * thrown as a <code>CodedException</code>.
 */
public final class LogonResponseHandler implements Filter
{
    private final XmlParserFactory responseSource;
    private final ErrorResponseHandler xmlParser;

    /**
     * Creates XML response handler from given one.
     * 
     * @param responseSource -
     *            the XML response handler.
     */
    public LogonResponseHandler(XmlParserFactory responseSource)
    {
        this.responseSource = responseSource;
        this.xmlParser = new ErrorResponseHandler();
    }

    /**
     * Tells whether the response is an XML failure response.
     * 
     * @param bc
     *            the response
     * @return whether this handler should be used for the response.
     */
    public final boolean accepts(HttpResponse bc) throws CodedException
    {
        // A 200 text/xml response is taken only when the start of its body holds the failure
        // marker.
        return bc.getStatusCode() == 200
                && bc.getContentType().equalsIgnoreCase("text/xml") && bc.bodyContains("<response status=\"failure\">");
    }

    /**
     * Parses the XML failure response and returns a copy of the given request
     * with the logon-as action set.
     * 
     * @param originalRequest
     * @param response
     * @param bc
     *            the failure response.
     * @param cache
     * @exception CodedException
     *                thrown when the response cannot be parsed or does not
     *                describe a logon-as failure.
     */
    public final RequestBuilder apply(RequestBuilder originalRequest, RequestBuilder response, HttpResponse bc, Registry cache) throws CodedException
    {

        try
        {

            // Parse original response, will throw CodedException if not a
            // logon-specific failure

            XmlParser parser = this.responseSource.newParser();
            // Parses the whole body before deciding, so parse errors surface as code 1157.
            this.xmlParser.parse(parser, bc.openStream());

            if (this.xmlParser.success) { throw new CodedException(1157, "failure response handler was mistakenly given a successful response"); }

            // Only error code 1112 is turned into a retry; every other code is thrown with its
            // parameters and details.
            if (this.xmlParser.errorCode != 1112) {
                throw (new CodedException(this.xmlParser.errorCode, this.xmlParser.getParams(), this.xmlParser.details));
		    }

            // The retry is built from the response request, not originalRequest, which is never
            // read here.
            RequestBuilder req = response.copy();

            req.setParameter("h_CAM_action", "logonAs");

            return (req);
        }
        catch (SAXException e)
        {
            // Parse and I/O failures are both reported as code 1157.
            throw new CodedException(1157, e);
        }
        catch (IOException e)
        {
            throw new CodedException(1157, e);
        }

    }
}
