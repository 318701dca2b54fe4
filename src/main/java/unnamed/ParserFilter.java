package unnamed;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Takes an XML reply that carries a SOAP fault, whatever its status, and reports the fault as
 * code 1152 with the fault code as parameter and the fault string as message.
 */
public final class ParserFilter implements Filter {
    private final XmlParserFactory transport;

    public ParserFilter(XmlParserFactory transport) {
        this.transport = transport;
    }

    public final boolean accepts(HttpResponse response) throws CodedException {
        String type = response.getContentType();
        return type != null && type.toLowerCase().startsWith("text/xml") && response.bodyContains("SOAP-ENV:Fault");
    }

    /**
     * Never returns a request; a body that holds no fault after all fails with 1157.
     */
    public final RequestBuilder apply(RequestBuilder request, RequestBuilder previous, HttpResponse response,
                                      Registry registry) throws CodedException {
        SoapFaultHandler fault = new SoapFaultHandler();
        try {
            fault.parse(transport.newParser(), response.openStream());
        } catch (SAXException e) {
            throw new CodedException(1157, e);
        } catch (IOException e) {
            throw new CodedException(1157, e);
        }
        if (!fault.inFault) {
            throw new CodedException(1157, "no SOAP fault in response");
        }
        throw new CodedException(1152, new String[]{fault.faultCode}, fault.faultString);
    }
}
