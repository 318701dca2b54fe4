package unnamed;

/**
 * The zlib wrapper around the deflate blocks (RFC 1950): the two header bytes, the blocks, then
 * the Adler-32 of the output, big-endian. With a negative window size the data is raw deflate
 * with neither header nor check. Results: 0 progress, 1 end of stream, -2 bad state, -3 bad data
 * (message set), -5 no progress possible.
 */
public final class InflateState {
    private static final int METHOD = 0;
    private static final int FLAGS = 1;
    private static final int BLOCKS = 2;
    private static final int CHECK = 3;
    private static final int DONE = 4;
    private static final int BAD = 5;

    private int mode;
    private boolean nowrap;
    private int windowBits;
    private int method;
    private InflateBlocks blocks;
    private final long[] computed = new long[1];
    private long expected;
    private int checkBytes;

    public final int init(CompressionStream z, int w) {
        nowrap = w < 0;
        if (nowrap) {
            w = -w;
        }
        if (w < 8 || w > 15) {
            return -2;
        }
        windowBits = w;
        z.message = null;
        z.totalIn = 0;
        z.totalOut = 0;
        // Without the wrapper there is no check, so the blocks keep no checksum.
        blocks = new InflateBlocks(z, nowrap ? null : this, 1 << w);
        mode = nowrap ? BLOCKS : METHOD;
        return 0;
    }

    public final int end(CompressionStream z) {
        if (blocks != null) {
            blocks.free(z);
        }
        blocks = null;
        return 0;
    }

    public static int inflate(CompressionStream z, int flush) {
        InflateState s = z.inflateState;
        if (s == null || z.nextIn == null) {
            return -2;
        }
        int r = -5;
        while (true) {
            switch (s.mode) {
                case METHOD:
                    if (z.availIn == 0) {
                        return r;
                    }
                    r = 0;
                    s.method = next(z);
                    if ((s.method & 0xf) != 8) {
                        return s.bad(z, "unknown compression method");
                    }
                    if ((s.method >> 4) + 8 > s.windowBits) {
                        return s.bad(z, "invalid window size");
                    }
                    s.mode = FLAGS;
                    break;
                case FLAGS: {
                    if (z.availIn == 0) {
                        return r;
                    }
                    r = 0;
                    int flags = next(z);
                    if (((s.method << 8) + flags) % 31 != 0) {
                        return s.bad(z, "incorrect header check");
                    }
                    if ((flags & 0x20) != 0) {
                        return s.bad(z, "preset dictionary not supported");
                    }
                    s.mode = BLOCKS;
                    break;
                }
                case BLOCKS:
                    r = s.blocks.inflate(z, r);
                    if (r == -3) {
                        s.mode = BAD;
                        return r;
                    }
                    if (r != 1) {
                        return r;
                    }
                    r = 0;
                    s.blocks.reset(z, s.computed);
                    if (s.nowrap) {
                        s.mode = DONE;
                    } else {
                        s.mode = CHECK;
                        s.expected = 0;
                        s.checkBytes = 0;
                    }
                    break;
                case CHECK:
                    while (s.checkBytes < 4) {
                        if (z.availIn == 0) {
                            return r;
                        }
                        r = 0;
                        s.expected = (s.expected << 8) | next(z);
                        s.checkBytes++;
                    }
                    if (s.expected != (s.computed[0] & 0xffffffffL)) {
                        return s.bad(z, "incorrect data check");
                    }
                    s.mode = DONE;
                    break;
                case DONE:
                    return 1;
                default:
                    return -3;
            }
        }
    }

    private static int next(CompressionStream z) {
        z.availIn--;
        z.totalIn++;
        return z.nextIn[z.nextInIndex++] & 0xff;
    }

    private int bad(CompressionStream z, String message) {
        mode = BAD;
        z.message = message;
        return -3;
    }
}
