package unnamed;

/**
 * Base64 (RFC 4648) for auth headers, record store names, demo databases and deflated prompt
 * answers.
 */
public final class Encoder {

    /**
     * Flag for the URL- and file-safe alphabet, which has '-' and '_' in place of '+' and '/'.
     */
    public static final int URL_SAFE = 8;

    private static final String STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    public static String encode(byte[] data) {
        return encode(data, 0);
    }

    /**
     * Encodes with '=' padding and no line breaks; e.g. {1, 2, 3, 4} gives "AQIDBA==".
     */
    public static String encode(byte[] data, int flags) {
        String alphabet = (flags & URL_SAFE) != 0 ? SAFE : STANDARD;
        StringBuffer b = new StringBuffer((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int n = (data[i] & 0xFF) << 16;
            if (i + 1 < data.length) {
                n |= (data[i + 1] & 0xFF) << 8;
            }
            if (i + 2 < data.length) {
                n |= data[i + 2] & 0xFF;
            }
            b.append(alphabet.charAt((n >> 18) & 63));
            b.append(alphabet.charAt((n >> 12) & 63));
            b.append(i + 1 < data.length ? alphabet.charAt((n >> 6) & 63) : '=');
            b.append(i + 2 < data.length ? alphabet.charAt(n & 63) : '=');
        }
        return b.toString();
    }

    /**
     * Decodes either alphabet; white space is skipped and padding is optional. Any other
     * character, or a lone trailing character, throws IllegalArgumentException.
     */
    public static byte[] decode(String s) {
        byte[] out = new byte[s.length() * 3 / 4 + 3];
        int length = 0;
        int bits = 0;
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=') {
                break;
            }
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                continue;
            }
            int v = STANDARD.indexOf(c);
            if (v < 0) {
                v = SAFE.indexOf(c);
            }
            if (v < 0) {
                throw new IllegalArgumentException("bad Base64 character '" + c + "'");
            }
            bits = (bits << 6) | v;
            if (++count == 4) {
                out[length++] = (byte) (bits >> 16);
                out[length++] = (byte) (bits >> 8);
                out[length++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) {
            throw new IllegalArgumentException("truncated Base64 data");
        } else if (count == 2) {
            out[length++] = (byte) (bits >> 4);
        } else if (count == 3) {
            out[length++] = (byte) (bits >> 10);
            out[length++] = (byte) (bits >> 2);
        }
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }
}
