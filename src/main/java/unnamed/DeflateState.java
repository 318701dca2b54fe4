package unnamed;

/**
 * Compresses for CompressionStream (RFC 1950/1951). Input is gathered until deflate is called
 * with flush 4 (finish); then the whole stream is built at once in pendingBuf: the zlib header
 * (unless noHeader), one final block (stored at level 0, otherwise LZ77 matches over a 32K
 * window coded with the fixed Huffman codes, the search going deeper at higher levels), and the
 * Adler-32 of the input. CompressionStream.flushPending hands it out over as many calls as the
 * output space needs. Results: 0 progress, 1 finished, -2 bad arguments.
 */
public final class DeflateState {
    private static final int WINDOW = 32768;
    private static final int MIN_MATCH = 3;
    private static final int MAX_MATCH = 258;
    private static final int HASH_SIZE = 1 << 15;

    public byte[] pendingBuf;
    public int pendingOut;
    public int pending;
    /** 1 when the data is raw deflate, with no zlib header or check. */
    public int noHeader;

    private int level;
    private byte[] input = new byte[1024];
    private int inputLength;
    private boolean finished;

    // Output bits, least significant first.
    private int bitBuffer;
    private int bitCount;

    public final int init(CompressionStream z, int level, int bits) {
        if (bits < 0) {
            noHeader = 1;
            bits = -bits;
        }
        if (level == -1) {
            level = 6;
        }
        if (level < 0 || level > 9 || bits < 8 || bits > 15) {
            return -2;
        }
        this.level = level;
        z.message = null;
        z.totalIn = 0;
        z.totalOut = 0;
        z.adler = Checksum.adler32(0L, null, 0, 0);
        pendingBuf = new byte[64];
        return 0;
    }

    public final int deflate(CompressionStream z, int flush) {
        if (z.nextOut == null || (z.nextIn == null && z.availIn != 0)) {
            z.message = "stream error";
            return -2;
        }
        while (z.availIn > 0) {
            ensureInput(z.availIn);
            inputLength += z.readPending(input, inputLength, z.availIn);
        }
        if (flush == 4 && !finished) {
            finished = true;
            compress(z.adler);
        }
        if (pending > 0) {
            z.flushPending();
        }
        return finished && pending == 0 ? 1 : 0;
    }

    public final int end() {
        input = null;
        pendingBuf = null;
        return 0;
    }

    private void ensureInput(int more) {
        if (inputLength + more > input.length) {
            byte[] grown = new byte[Math.max(input.length * 2, inputLength + more)];
            System.arraycopy(input, 0, grown, 0, inputLength);
            input = grown;
        }
    }

    private void compress(long adler) {
        pending = 0;
        pendingOut = 0;
        if (noHeader == 0) {
            // CMF 0x78: method 8 with a 32K window; FLG carries the level and makes the pair a
            // multiple of 31.
            int cmf = 0x78;
            int flevel = level < 2 ? 0 : level < 6 ? 1 : level == 6 ? 2 : 3;
            int flg = flevel << 6;
            flg += 31 - ((cmf << 8) + flg) % 31;
            putByte(cmf);
            putByte(flg);
        }
        if (level == 0) {
            stored();
        } else {
            fixed();
        }
        if (noHeader == 0) {
            putByte((int) (adler >> 24));
            putByte((int) (adler >> 16));
            putByte((int) (adler >> 8));
            putByte((int) adler);
        }
    }

    private void stored() {
        int at = 0;
        do {
            int len = Math.min(65535, inputLength - at);
            putBits(at + len == inputLength ? 1 : 0, 1);
            putBits(0, 2);
            alignToByte();
            putByte(len & 0xff);
            putByte(len >> 8);
            putByte(~len & 0xff);
            putByte((~len >> 8) & 0xff);
            for (int i = 0; i < len; i++) {
                putByte(input[at + i]);
            }
            at += len;
        } while (at < inputLength);
    }

    private void fixed() {
        putBits(1, 1);
        putBits(1, 2);
        int chain = level == 1 ? 4 : level < 4 ? 16 : level < 7 ? 128 : 1024;
        int[] head = new int[HASH_SIZE];
        int[] prev = new int[WINDOW];
        for (int i = 0; i < HASH_SIZE; i++) {
            head[i] = -1;
        }
        int pos = 0;
        while (pos < inputLength) {
            int bestLength = 0;
            int bestDistance = 0;
            if (pos + MIN_MATCH <= inputLength) {
                int h = hash(pos);
                int candidate = head[h];
                int tries = chain;
                int limit = Math.min(MAX_MATCH, inputLength - pos);
                while (candidate >= 0 && pos - candidate <= WINDOW && tries-- > 0) {
                    int len = 0;
                    while (len < limit && input[candidate + len] == input[pos + len]) {
                        len++;
                    }
                    if (len > bestLength) {
                        bestLength = len;
                        bestDistance = pos - candidate;
                        if (len == limit) {
                            break;
                        }
                    }
                    int older = prev[candidate & (WINDOW - 1)];
                    if (older >= candidate) {
                        break;
                    }
                    candidate = older;
                }
            }
            int advance;
            if (bestLength >= MIN_MATCH) {
                writeLength(bestLength);
                writeDistance(bestDistance);
                advance = bestLength;
            } else {
                writeLiteral(input[pos] & 0xff);
                advance = 1;
            }
            for (int i = 0; i < advance; i++, pos++) {
                if (pos + MIN_MATCH <= inputLength) {
                    int h = hash(pos);
                    prev[pos & (WINDOW - 1)] = head[h];
                    head[h] = pos;
                }
            }
        }
        writeLiteral(256);
        alignToByte();
    }

    private int hash(int pos) {
        return (((input[pos] & 0xff) << 10) ^ ((input[pos + 1] & 0xff) << 5) ^ (input[pos + 2] & 0xff)) & (HASH_SIZE - 1);
    }

    // The fixed literal/length code of RFC 1951, 3.2.6.
    private void writeLiteral(int symbol) {
        if (symbol < 144) {
            putCode(0x30 + symbol, 8);
        } else if (symbol < 256) {
            putCode(0x190 + symbol - 144, 9);
        } else if (symbol < 280) {
            putCode(symbol - 256, 7);
        } else {
            putCode(0xc0 + symbol - 280, 8);
        }
    }

    private void writeLength(int length) {
        int i = TreeBuilder.LENGTH_BASE.length - 1;
        while (TreeBuilder.LENGTH_BASE[i] > length) {
            i--;
        }
        writeLiteral(257 + i);
        putBits(length - TreeBuilder.LENGTH_BASE[i], TreeBuilder.LENGTH_EXTRA[i]);
    }

    private void writeDistance(int distance) {
        int i = TreeBuilder.DIST_BASE.length - 1;
        while (TreeBuilder.DIST_BASE[i] > distance) {
            i--;
        }
        putCode(i, 5);
        putBits(distance - TreeBuilder.DIST_BASE[i], TreeBuilder.DIST_EXTRA[i]);
    }

    // Huffman codes go out most significant bit first.
    private void putCode(int code, int length) {
        int reversed = 0;
        for (int i = 0; i < length; i++) {
            reversed = (reversed << 1) | (code & 1);
            code >>>= 1;
        }
        putBits(reversed, length);
    }

    private void putBits(int value, int count) {
        bitBuffer |= value << bitCount;
        bitCount += count;
        while (bitCount >= 8) {
            putByte(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void alignToByte() {
        if (bitCount > 0) {
            putByte(bitBuffer & 0xff);
        }
        bitBuffer = 0;
        bitCount = 0;
    }

    // Appends one byte to the pending output; bits still held are not touched.
    private void putByte(int b) {
        if (pending == pendingBuf.length) {
            byte[] grown = new byte[pendingBuf.length * 2];
            System.arraycopy(pendingBuf, 0, grown, 0, pending);
            pendingBuf = grown;
        }
        pendingBuf[pending++] = (byte) b;
    }
}
