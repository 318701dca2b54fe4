/*
 * A response filter that accepts successful responses of one content type and copies their bodies
 * into a byte buffer. Each apply call checks the response's total-length and offset headers
 * against the buffer and the current offset before it reads anything. The offset then advances, so
 * repeated calls fill one buffer in chunks, and bytesRead counts bytes across all calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class RenderDownloadHandler implements Filter {

	/**
	 * Stays -1 until a response carries a parsable total-length header; each such header
	 * overwrites it.
	 */
	public int totalLength = -1;
	public byte[] buffer = null;
	/**
	 * Write position in buffer, advanced by every chunk read, so the next response must report
	 * this value as its offset.
	 */
	private int offset = 0;	
	public int bytesRead = 0;
	public static Class clazz;

	static {
		if (clazz == null) {
			clazz = RenderDownloadHandler.class;
		}
	}

	/** Creates a download handler capable of downloading render(s).
	 */
	public RenderDownloadHandler() {
	}

	/** Creates a download handler capable of downloading a single render into the given buffer.
	 */
	public RenderDownloadHandler(byte[] buffer, int offset) {
	    this.buffer = buffer;
	    this.offset = offset;
	}

	public final boolean accepts(HttpResponse response) throws CodedException {
		boolean accepted = true;
		
		if (response.getStatusCode() == 200 && response.getContentType().equals(Names.dbContentType)) {
			accepted = true;
		} else {
			accepted = false;
		}
		return accepted;
    	}

    	/** Reads render data into the buffer at the current offset, checking the total length
            and offset headers of the response.
    	 */
    	public final RequestBuilder apply(RequestBuilder next,RequestBuilder request, HttpResponse response, Registry result) throws CodedException {
		RequestBuilder nextRequest = null;

		String value;	// header
		if ((value = response.getHeader(Names.dbLengthHeader)) != null) {
	      		// A header that isn't an integer is ignored, leaving totalLength as it was.
	      		try {
		   		totalLength = Integer.parseInt(value);
		   		// A buffer given to the constructor must match the announced total exactly; e.g. a
		   		// 4096-byte buffer with a 5000-byte total fails.
		   		if (buffer != null && buffer.length != totalLength) {
		      			throw new CodedException(2019, "internal error while downloading render; total length is " + totalLength + " bytes but provided buffer is " + buffer.length + " bytes");
		   		}
	      		} catch (NumberFormatException e) {
	      		}
		}

		if ((value = response.getHeader(Names.offsetHeader)) != null) {
			try {
				int reportedOffset = Integer.parseInt(value);
				// Example: after a first 1000-byte chunk read from offset 0, offset is 1000, so
				// the next response must report 1000.
				if (reportedOffset != offset) {
					throw new CodedException(2019, "couldn\'t download render; requested offset " + offset + " but received offset " + reportedOffset);
				}
			} catch (NumberFormatException e) {
			}
		}

		int length = response.getContentLength();
		// Example: with a total of 5000 and an offset of 4000, a 1200-byte response is rejected
		// before any byte is read.
		if (offset + length > totalLength) {
			throw new CodedException(2019, "couldn\'t download render; too many bytes returned (offset " + offset + ", length " + length + ", total length " + totalLength);
	    	}

		// With no buffer yet, one is allocated just large enough for this response's body.
		if (buffer == null) {
	      		buffer = new byte[length];
		}

		InputStream in = response.openStream();
	    	try {
		  	int received = 0;
	    		// read may return fewer bytes than asked for, so the loop repeats until length
	    		// bytes arrive; a return of 0 or -1 ends it with an error.
	    		while (received < length) {
	      			int read = in.read(buffer, offset, length - received);
	      			if (read > 0) {
					offset += read;
		  			received += read;
		  			bytesRead += read;
				} else {
		  			throw new IOException("stream ended after " + received + " of " + length + " bytes");
				}
            		}
		} catch (IOException e) {
	    		// Any I/O failure, including a stream that ends early, is rethrown with code 2003.
	    		throw new CodedException (2003, e);
	    	}
	    	// Always null, so this filter never chains a follow-up request.
	    	return nextRequest ;
	 }
    public static Class loadClass(String className) { try { return Class.forName(className); } catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } }
}
