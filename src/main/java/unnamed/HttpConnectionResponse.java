/*
 * Wraps an HttpConnection as an HttpResponse. The constructor walks every header once, splitting
 * Set-Cookie values into a cookie array and parsing Content-Length, and the other methods read
 * from the connection or from those saved values. The body stream is opened on first use inside a
 * markable stream marked at up to 512 bytes. This lets bodyContains look at the start of the body
 * and lets a later openStream rewind to the beginning. Connection failures surface as
 * CodedException code 1, and failed header lookups as code 2003.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public class HttpConnectionResponse implements HttpResponse {

    private final HttpConnection connection;
    private final String[] cookies;
    private int contentLength;
    private int bufferSize;
    private InputStream stream;
    private String charset;
    public static Class cachedClass;

    public HttpConnectionResponse(HttpConnection connection) throws CodedException
    {
        // -1 means no parsable Content-Length header was seen.
        this.contentLength = -1;
        this.stream = null;
        this.connection = connection;
        final Vector vector = new Vector();
        try {
            int n = 0;
            String headerFieldKey;
            // Header keys are read by index from 0 until getHeaderFieldKey returns null.
            while ((headerFieldKey = connection.getHeaderFieldKey(n)) != null) {
                if (headerFieldKey.equalsIgnoreCase("set-cookie")) {
                    final String headerField = connection.getHeaderField(n);
                    int j = 0;
                    while (j < headerField.length()) {
                        // Splits on comma plus space, so "a=1, b=2" yields "a=1" and then "b=2";
                        // without a separator the rest of the value is one cookie.
                        int endIndex = headerField.indexOf(", ", j);
                        if (endIndex == -1) {
                            endIndex = headerField.length();
                        }
                        vector.addElement(headerField.substring(j, endIndex));
                        // Skips past the two separator characters to the start of the next piece.
                        j = endIndex + 2;
                    }
                }
                else if (headerFieldKey.equalsIgnoreCase("Content-Length")) {
                    try {
                        // An unparsable value leaves the earlier length, which is -1 if there was
                        // none.
                        this.contentLength = Integer.parseInt(connection.getHeaderField(n));
                    }
                    catch(NumberFormatException e){ /* nothing */ }
                }
                ++n;
            }
        }
        catch (Throwable t) {
            // Any failure while walking the headers, including a runtime exception, becomes code
            // 1.
            throw new CodedException(1, t);
        }
        // cookies holds the split Set-Cookie values.
        vector.copyInto(this.cookies = new String[vector.size()]);
    }

    public final String getMessage() {
        return this.charset;
    }

    public final String getContentType() throws CodedException {
        // The cast holds because HttpConnection extends ContentConnection in MIDP.
        return ((ContentConnection) this.connection).getType();
    }

    /**
     * Searches the first bufferSize bytes of the body, not the headers. The next openStream or
     * bodyContains call rewinds the stream. With Content-Length 0 the buffer is empty.
     */
    public final boolean bodyContains(final String s) throws CodedException {
        try {
            this.openStream2();
            final byte[] array = new byte[this.bufferSize];
            // A body shorter than the buffer ends the read early; what was read is searched.
            ByteArrayUtil.readFully(this.stream, array, this.bufferSize);
            // The search string is turned into bytes with the platform default encoding.
            if (ByteArrayUtil.indexOf(array, s.getBytes()) != -1) {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            throw new CodedException(1, e);
        }
    }

    public final InputStream openStream() throws CodedException {
        try {
            this.openStream2();
            return this.stream;
        }
        catch (Exception e) {
            throw new CodedException(1, e);
        }
    }

    public final int getStatusCode() throws CodedException {
        try {
            return this.connection.getResponseCode();
        }
        catch (IOException e) {
            throw new CodedException(1, e);
        }
    }

    public final String[] getCookies() {
        return this.cookies;
    }

    public final String getHeader(final String s) throws CodedException {
        try {
            return this.connection.getHeaderField(s);
        }
        catch (IOException e) {
            throw new CodedException(2003, e);
        }
    }

    public final int getContentLength() throws CodedException {
        return this.contentLength;
    }

    public final void close() {
        try {
            // Errors from closing are ignored, so close never throws.
            if (this.connection != null) {
                ((Connection) this.connection).close();
            }
        }
        catch (IOException ioe) { /* nothing */ }
    }

    // opens the stream on first use and marks its start, later calls rewind to that mark
    private void openStream2() throws Exception {
        // bufferSize is fixed when the stream is first opened and is not worked out again later.
        if (this.stream == null) {
            if (this.contentLength == -1) {
                this.bufferSize = 512;
            }
            else {
                // For example, Content-Length 200 gives a 200-byte mark and buffer, while 5000
                // gives 512.
                this.bufferSize = Math.min(this.contentLength, 512);
            }
            (this.stream = new MarkableInputStream(((InputConnection) this.connection).openInputStream())).mark(this.bufferSize);
        }
        else {
            // Later calls go back to the mark set at the start of the body.
            this.stream.reset();
        }
    }

    public static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Keeps this class object in the public static field the first time the class loads.
        if (HttpConnectionResponse.cachedClass == null) {
            HttpConnectionResponse.cachedClass = HttpConnectionResponse.class;
        }
    }
}
