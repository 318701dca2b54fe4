package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a zlib stream (RFC 1950) from another stream and gives the inflated bytes; used for the
 * .dbz demo databases and deflated prompt replies. A corrupt stream, or one cut short, throws
 * ZlibException.
 */
public final class CompressedStream extends InputStream {
    private final InputStream in;
    private final CompressionStream stream = new CompressionStream();
    private final byte[] buffer = new byte[512];
    private final byte[] single = new byte[1];
    private boolean ended;

    public CompressedStream(InputStream in) {
        this.in = in;
        stream.inflateInit(false);
        stream.nextIn = buffer;
        stream.nextInIndex = 0;
        stream.availIn = 0;
    }

    public final int read() throws IOException {
        return read(single, 0, 1) == -1 ? -1 : single[0] & 0xff;
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (ended) {
            return -1;
        }
        stream.nextOut = b;
        stream.nextOutIndex = off;
        stream.availOut = len;
        while (true) {
            if (stream.availIn == 0) {
                int n = in.read(buffer, 0, buffer.length);
                if (n > 0) {
                    stream.nextInIndex = 0;
                    stream.availIn = n;
                }
            }
            int result = stream.inflate(0);
            int produced = len - stream.availOut;
            if (result == 1) {
                ended = true;
                return produced > 0 ? produced : -1;
            }
            if (result != 0 && result != -5) {
                throw new ZlibException("inflating: " + stream.message);
            }
            if (produced > 0) {
                return produced;
            }
            if (stream.availIn == 0 && result == -5) {
                // Nothing more came in and nothing went out: the data ends too early.
                int n = in.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    throw new ZlibException("inflating: unexpected end of data");
                }
                stream.nextInIndex = 0;
                stream.availIn = n;
            }
        }
    }

    public final int available() throws IOException {
        return ended ? 0 : 1;
    }

    public final void close() throws IOException {
        stream.inflateEnd();
        in.close();
    }
}
