package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * A lenient HTML scanner: reads the page as UTF-8 and reports start tags (with their attributes,
 * names in lower case), end tags and text to a FormPage. Comments, declarations and unclosed or
 * unbalanced tags are taken as they come. Entities &amp;,
 * &lt;, &gt;, &quot;, &apos;, &nbsp; and &#N; / &#xN; are decoded in text and attribute values;
 * script and style bodies are passed on as raw text.
 */
public final class SaxHandler {
    private Reader reader;
    private int pushedBack = -2;

    public final void parse(InputStream in, FormPage page) throws IOException {
        reader = new InputStreamReader(in, "UTF-8");
        StringBuffer text = new StringBuffer();
        int c;
        while ((c = read()) != -1) {
            if (c != '<') {
                text.append((char) c);
                continue;
            }
            int next = read();
            if (next == '/' || next == '!' || next == '?' || isLetter(next)) {
                if (text.length() > 0) {
                    page.text(decode(text.toString()));
                    text.setLength(0);
                }
            }
            if (next == '!' || next == '?') {
                skipDeclaration(next);
            } else if (next == '/') {
                String name = readName(read());
                skipTo('>');
                page.endTag(name);
            } else if (isLetter(next)) {
                String name = readName(next);
                Hashtable attributes = new Hashtable();
                readAttributes(attributes);
                page.startTag(name, attributes);
                if (name.equals("script") || name.equals("style")) {
                    page.text(readBody(name));
                    page.endTag(name);
                }
            } else {
                // A '<' that starts no tag is text.
                text.append('<');
                unread(next);
            }
        }
        if (text.length() > 0) {
            page.text(decode(text.toString()));
        }
    }

    private int read() throws IOException {
        if (pushedBack != -2) {
            int c = pushedBack;
            pushedBack = -2;
            return c;
        }
        return reader.read();
    }

    private void unread(int c) {
        pushedBack = c;
    }

    private static boolean isLetter(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private String readName(int c) throws IOException {
        StringBuffer b = new StringBuffer();
        while (c != -1 && c > ' ' && c != '>' && c != '/' && c != '=') {
            b.append((char) c);
            c = read();
        }
        unread(c);
        return b.toString().toLowerCase();
    }

    private void skipTo(int end) throws IOException {
        int c;
        while ((c = read()) != -1 && c != end) {
        }
    }

    // "<!-- ... -->" ends at "-->", any other "<!...>" or "<?...>" at the first '>'.
    private void skipDeclaration(int first) throws IOException {
        int c = read();
        if (first == '!' && c == '-') {
            int dashes = 0;
            while ((c = read()) != -1) {
                if (c == '>' && dashes >= 2) {
                    return;
                }
                dashes = c == '-' ? dashes + 1 : 0;
            }
            return;
        }
        if (c != '>') {
            skipTo('>');
        }
    }

    private void readAttributes(Hashtable attributes) throws IOException {
        while (true) {
            int c = read();
            while (c != -1 && (c <= ' ' || c == '/')) {
                c = read();
            }
            if (c == -1 || c == '>') {
                return;
            }
            String name = readName(c);
            if (name.length() == 0) {
                // A stray character such as '=' is dropped.
                read();
                continue;
            }
            c = read();
            while (c != -1 && c <= ' ') {
                c = read();
            }
            String value = "";
            if (c == '=') {
                c = read();
                while (c != -1 && c <= ' ') {
                    c = read();
                }
                StringBuffer b = new StringBuffer();
                if (c == '"' || c == '\'') {
                    int quote = c;
                    while ((c = read()) != -1 && c != quote) {
                        b.append((char) c);
                    }
                } else {
                    while (c != -1 && c > ' ' && c != '>') {
                        b.append((char) c);
                        c = read();
                    }
                    unread(c);
                }
                value = decode(b.toString());
            } else {
                unread(c);
            }
            if (!attributes.containsKey(name)) {
                attributes.put(name, value);
            }
        }
    }

    // The raw text up to the matching end tag, which is skipped.
    private String readBody(String name) throws IOException {
        String end = "</" + name;
        StringBuffer body = new StringBuffer();
        int c;
        while ((c = read()) != -1) {
            body.append((char) c);
            int start = body.length() - end.length();
            if (start >= 0 && endsWith(body, start, end)) {
                skipTo('>');
                body.setLength(start);
                break;
            }
        }
        return body.toString();
    }

    private static boolean endsWith(StringBuffer body, int start, String end) {
        for (int i = 0; i < end.length(); i++) {
            if (Character.toLowerCase(body.charAt(start + i)) != end.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static String decode(String s) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        StringBuffer b = new StringBuffer(s.length());
        int i = 0;
        while (amp >= 0) {
            b.append(s.substring(i, amp));
            int semi = s.indexOf(';', amp);
            String entity = semi < 0 || semi - amp > 10 ? null : s.substring(amp + 1, semi);
            int ch = -1;
            if (entity != null) {
                if (entity.equals("amp")) {
                    ch = '&';
                } else if (entity.equals("lt")) {
                    ch = '<';
                } else if (entity.equals("gt")) {
                    ch = '>';
                } else if (entity.equals("quot")) {
                    ch = '"';
                } else if (entity.equals("apos")) {
                    ch = '\'';
                } else if (entity.equals("nbsp")) {
                    ch = ' ';
                } else if (entity.startsWith("#")) {
                    try {
                        ch = entity.startsWith("#x") || entity.startsWith("#X")
                                ? Integer.parseInt(entity.substring(2), 16)
                                : Integer.parseInt(entity.substring(1));
                    } catch (NumberFormatException e) {
                        ch = -1;
                    }
                }
            }
            if (ch < 0) {
                b.append('&');
                i = amp + 1;
            } else {
                b.append((char) ch);
                i = semi + 1;
            }
            amp = s.indexOf('&', i);
        }
        b.append(s.substring(i));
        return b.toString();
    }
}
