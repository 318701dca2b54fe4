/*
 * Takes in a key response in two calls: accepts passes only a status 200 with the exact key
 * content type, and apply sizes keyBytes from the algorithm header and fills it from the body.
 * Both fields are public and are overwritten on every apply.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a secret key from the response body. The key length follows
 * the algorithm named in a response header.
 */
public final class EncryptionKeyLoader implements Filter {
    /** Key read from the server */
    public byte[] keyBytes;
    /** String naming the key algorithm */
    public String keyAlgorithm;

    public final boolean accepts(HttpResponse response)
    throws CodedException {
        // equals is case-sensitive, so the content type must match Names.keyContentType exactly.
        if (response.getStatusCode() == 200 &&
                response.getContentType().equals(Names.keyContentType)) {
            return true;
        }
        else {
            return false;
        }
    }

    public final RequestBuilder apply(RequestBuilder processed, RequestBuilder original, HttpResponse response, Registry context)
    throws CodedException {
        // The header is kept as received, so keyAlgorithm may be null.
        keyAlgorithm = response.getHeader(Names.keyTypeHeader);
        if (keyAlgorithm != null) {
            // The algorithm is matched by prefix, tested in this order: 128, 192, 256.
            if (keyAlgorithm.startsWith(Names.encryptionAes128)) {
                keyBytes = new byte[16];
            } else if (keyAlgorithm.startsWith(Names.encryptionAes192)) {
                keyBytes = new byte[24];
            } else if (keyAlgorithm.startsWith(Names.encryptionAes256)) {
                keyBytes = new byte[32];
            } else {
                // An unknown algorithm gives an empty array, so no body is read.
                keyBytes = new byte[0];
            }
        } else {
            keyBytes = new byte[0];
        }

        final int keyLength = keyBytes.length;
        if (keyLength > 0) {
            int count;
            // The stream is opened only when a key length is known.
            final InputStream encoded = response.openStream();
            try {
                int offset = 0;
                // The loop ends when the buffer is full or read returns 0 or less. For AES-256,
                // reads of 20 and then 12 bytes give offset 20, which is under 32, then 32, which
                // stops the loop. A short body leaves the remaining bytes as allocated.
                while ((count = encoded.read(keyBytes, offset, keyBytes.length - offset)) > 0 &&
                        (offset += count) < keyBytes.length) {
                }
            }
            catch (IOException e) {
                // An I/O failure is reported as code 2003 and leaves keyBytes partly filled.
                throw new CodedException(2003, e);
            }
        }
        // No follow-up request is made; callers read keyBytes and keyAlgorithm.
        return null;
    }
}
