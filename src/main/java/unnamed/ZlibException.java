package unnamed;

import java.io.IOException;

/**
 * A failure of the zlib compressor or decompressor, with zlib's message.
 */
public final class ZlibException extends IOException {
    public ZlibException(String message) {
        super(message);
    }
}
