package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Text helpers for the wire: URL encoding of request parameters, the escaped form of stored
 * key=value lists, and the parts of an authentication challenge.
 */
public final class StringUtil {

    /**
     * The parts of a WWW-Authenticate challenge; only the realm is read.
     */
    public static final class ChallengeValues {
        public String scheme;
        public String realm;
    }

    private static final String HEX = "0123456789ABCDEF";

    /**
     * URL-encodes the UTF-8 bytes of s for a request parameter, e.g. "a b&c" gives "a%20b%26c".
     * Null gives null.
     */
    public static String encode(String s) {
        return escape(s, '%');
    }

    /**
     * Reverses encode; a '+' also stands for a space, as in form data.
     */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        return unescape(s.replace('+', ' '), '%');
    }

    /**
     * Writes every byte of the UTF-8 form of s that is not a letter, digit or one of "-_.!~'()"
     * as the escape character followed by two hex digits. With '*', "a|b=c" gives "a*7Cb*3Dc",
     * so the result holds no separator of a stored list.
     */
    public static String escape(String s, char escapeChar) {
        if (s == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        StringBuffer b = new StringBuffer(bytes.length + 8);
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.!~'()".indexOf(c) >= 0) {
                b.append((char) c);
            } else {
                b.append(escapeChar);
                b.append(HEX.charAt(c >> 4));
                b.append(HEX.charAt(c & 0xF));
            }
        }
        return b.toString();
    }

    /**
     * Reverses escape. An escape character without two hex digits after it throws
     * StringIndexOutOfBoundsException, which callers use to drop the value.
     */
    public static String unescape(String s, char escapeChar) {
        if (s == null || s.indexOf(escapeChar) < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == escapeChar) {
                if (i + 2 >= s.length()) {
                    throw new StringIndexOutOfBoundsException(i);
                }
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) {
                    throw new StringIndexOutOfBoundsException(i);
                }
                out.write((hi << 4) | lo);
                i += 2;
            } else if (c < 0x80) {
                out.write(c);
            } else {
                byte[] bytes = utf8(String.valueOf(c));
                out.write(bytes, 0, bytes.length);
            }
        }
        byte[] bytes = out.toByteArray();
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /**
     * Trims white space at both ends; null stays null.
     */
    public static String trim(String s) {
        if (s == null) {
            return null;
        }
        return s.trim();
    }

    /**
     * A file or path name as shown to the user: %XX escapes are decoded and a trailing '/' is
     * dropped. A name that does not decode is shown as it is.
     */
    public static String toDisplayText(String s) {
        if (s == null) {
            return null;
        }
        String text;
        try {
            text = unescape(s, '%');
        } catch (StringIndexOutOfBoundsException e) {
            text = s;
        }
        if (text.length() > 1 && text.endsWith("/")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Splits a challenge such as 'Basic realm="Reports"' into its scheme and realm. A missing
     * realm leaves it null; the quotes around the value are optional.
     */
    public static ChallengeValues parseChallenge(String header) {
        ChallengeValues values = new ChallengeValues();
        if (header == null) {
            return values;
        }
        header = header.trim();
        int space = header.indexOf(' ');
        values.scheme = space < 0 ? header : header.substring(0, space);
        int i = header.toLowerCase().indexOf("realm=", space < 0 ? 0 : space);
        if (i < 0) {
            return values;
        }
        i += "realm=".length();
        int end;
        if (i < header.length() && header.charAt(i) == '"') {
            i++;
            end = header.indexOf('"', i);
        } else {
            end = header.indexOf(',', i);
        }
        if (end < 0) {
            end = header.length();
        }
        values.realm = header.substring(i, end);
        return values;
    }
}
