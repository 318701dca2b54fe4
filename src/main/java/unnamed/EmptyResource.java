/*
 * Answers every query of an HTTP response with an empty result except the status code given to the
 * constructor: no content length, empty strings, no cookies and no stream.
 */
package unnamed;

import java.io.InputStream;

/**
 * An HttpResponse without content that only reports a status code.
 */
public final class EmptyResource implements HttpResponse {
    
    private final int value;
    
    /**
     * Constructor
     * 
     * @param ret the status code
     */
    public EmptyResource(int ret) {
        this.value = ret;
    }
	
    public void close() throws CodedException {
    }
    
    public String getMessage() {
        return "";
    }
    
    public int getContentLength() throws CodedException {
        return 0;
    }
    
    public String getContentType() throws CodedException {
        return "";
    }
    
    public String[] getCookies() {
        return new String[0];
    }
    
    public String getHeader(String name) throws CodedException {
        return "";
    }
    
    public InputStream openStream() throws CodedException {
        // Callers get null instead of a stream and must check for it before reading.
        return null;
    }
    
	public int getStatusCode() throws CodedException {
		return this.value;
	}
    
	/**
	 * No key is ever found, because there is no body.
	 */
	public boolean bodyContains(String key) throws CodedException {
		return false;
	}
}
