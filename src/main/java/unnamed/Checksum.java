package unnamed;

/**
 * Adler-32 (RFC 1950): two sums modulo 65521, the second over the running first, packed as
 * (second << 16) | first. adler32(anything, null, 0, 0) gives the start value 1.
 */
public final class Checksum {
    private static final int MOD = 65521;
    // The most bytes that can be summed before the second sum may overflow an int.
    private static final int BLOCK = 5552;

    public static long adler32(long adler, byte[] buf, int index, int len) {
        if (buf == null) {
            return 1L;
        }
        long a = adler & 0xffff;
        long b = (adler >> 16) & 0xffff;
        while (len > 0) {
            int n = len < BLOCK ? len : BLOCK;
            len -= n;
            while (n-- > 0) {
                a += buf[index++] & 0xff;
                b += a;
            }
            a %= MOD;
            b %= MOD;
        }
        return (b << 16) | a;
    }
}
