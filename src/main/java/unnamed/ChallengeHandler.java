/*
 * Response filter for HTTP 401 challenges whose authenticate header is missing or not a basic
 * scheme. Applying it always fails with coded error 0x486, which carries the header text.
 */
package unnamed;

public class ChallengeHandler implements Filter {

    public final boolean accepts(HttpResponse httpresponse) throws CodedException {
        if (httpresponse.getStatusCode() == 401) {
            String s = httpresponse.getHeader(Names.authenticateHeader);
            // only challenges other than basic authentication are handled here
            if (s == null || !s.toLowerCase().startsWith("basic"))
                return true;
        }
        return false;
    }

    public final RequestBuilder apply(RequestBuilder request, RequestBuilder calculation, HttpResponse httpresponse, Registry credentialsRegistry) throws CodedException {
        String s = httpresponse.getHeader(Names.authenticateHeader);
        // A missing header is reported as "(unknown)" so the error still has its one argument.
        if (s == null)
            s = "(unknown)";
        throw new CodedException(0x486, new String[] {
            s
        });
    }

}
