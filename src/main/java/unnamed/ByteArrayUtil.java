package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ByteArrayUtil {

    /**
     * Reads len bytes into b, going on after short reads. Returns false when the stream ends
     * first; the bytes read until then stay in b.
     */
    public static boolean readFully(final InputStream in, final byte[] b, final int len) throws IOException {
        int off = 0;
        while (off < len) {
            final int r = in.read(b, off, len - off);
            if (r == -1) {
                return false;
            }
            off += r;
        }
        return true;
    }

    /**
     * Returns the first index where sequence appears in container, or -1. An empty sequence
     * matches at index 0.
     */
    public static int indexOf(byte[] container, byte[] sequence) {
        int start;
        int matched;
        for(start = 0; start <= container.length - sequence.length; ++start) {
            matched = 1;
            for(int offset = 0; offset < sequence.length; ++offset) {
                if(container[start + offset] != sequence[offset]) {
                    matched = 0;
                    break;
                }
            }

            if(matched != 0) {
                return start;
            }
        }

        return -1;
    }
}
