/*
 * Gives access to an HTTP response: status, headers, cookies, content length and type, the body as
 * a stream, and release through close.
 */
package unnamed;

import java.io.InputStream;

public interface HttpResponse
{
    int getStatusCode() throws CodedException;
    
    boolean bodyContains(final String p0) throws CodedException;
    
    String[] getCookies();
    
    String getMessage();
    
    int getContentLength() throws CodedException;
    
    String getContentType() throws CodedException;
    
    String getHeader(final String p0) throws CodedException;
    
    /**
     * CamResponseHandler parses the stream returned here as the HTML page.
     */
    InputStream openStream() throws CodedException;
    
    void close() throws CodedException;
}
