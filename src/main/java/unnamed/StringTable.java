/*
 * Table of keys to strings, filled from a properties-style text stream or a binary stream and read
 * with get. The text parser decodes UTF-8, splits lines on CR or LF, expands backslash escapes,
 * skips empty and #-comment lines and stores key=value pairs. The binary parser reads records of
 * key index, length and UTF-8 bytes, taking key names from MessageKeys.messageKeys. Both loaders
 * close their stream, and loading again merges into the same table, with a later entry replacing
 * an earlier one of the same key.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class StringTable {
    private Hashtable entries;
    public static Class cachedClass;

    public StringTable() {
        this.entries = new Hashtable();
    }

    public final String get(final String s) {
        // A null key returns null here, because Hashtable.get throws on null.
        if (s == null) {
            return null;
        }
        return (String)this.entries.get(s);
    }

    public final void loadProperties(final InputStream inputStream) throws CodedException {
        this.parseProperties(inputStream);
    }

    private void parseProperties(final InputStream inputStream) throws CodedException {
        final StringBuffer sb = new StringBuffer();
        InputStreamReader reader;
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            throw new CodedException(1002, new String[] { "UTF-8" }, "failed to read properties file", ex);
        }
        try {
            int read;
            while ((read = reader.read()) >= 0) {
                switch (read) {
                    // A CRLF pair leaves an empty second line, which the length check skips.
                    case 10:
                    case 13: {
                        final String string;
                        // Only lines whose first character is # are comments, so " #x" is stored
                        // as a key.
                        if ((string = sb.toString()).length() > 0 && !string.startsWith("#")) {
                            this.parseLine(string);
                        }
                        sb.setLength(0);
                        continue;
                    }
                    // After a backslash, n gives a newline, s a space, u four hex digits, and any
                    // other character is kept literally, so \\ gives a backslash and a backslash
                    // before a line break puts that break into the line. A backslash at end of
                    // stream stays as it is.
                    case 92: {
                        switch (read = reader.read()) {
                            case -1: {
                                sb.append('\\');
                                continue;
                            }
                            case 110: {
                                sb.append('\n');
                                continue;
                            }
                            case 115: {
                                sb.append(' ');
                                continue;
                            }
                            case 117: {
                                // If the stream ends before four digits are read, the rest stay as
                                // NUL characters, parseInt fails, and no character is added.
                                final char[] array = new char[4];
                                for (int i = 0; i < 4; ++i) {
                                    if ((read = reader.read()) == -1) {
                                        break;
                                    }
                                    array[i] = (char)read;
                                }
                                int code;
                                try {
                                    code = Integer.parseInt(new String(array), 16);
                                }
                                catch (NumberFormatException e) {
                                    code = 0;
                                }
                                if (code != 0) {
                                    sb.append((char)code);
                                }
                                continue;
                            }
                            default: {
                                sb.append((char)read);
                                continue;
                            }
                        }
                    }
                    default: {
                        sb.append((char)read);
                        continue;
                    }
                }
            }
            final String last;
            // Handles a last line that has no line break after it.
            if ((last = sb.toString()).length() > 0 && !last.startsWith("#")) {
                this.parseLine(last);
            }
        }
        catch (IOException e) {}
        try {
            reader.close();
        }
        catch (IOException e) {}
    }

    /**
     * Splits at the first '=': the key is trimmed, and leading spaces are removed from the value
     * but trailing ones kept, so "title = Hi " gives "title" and "Hi ". A line without '=' becomes
     * an untrimmed key with an empty value.
     */
    private void parseLine(final String s) {
        int index;
        String key;
        String value;
        if ((index = s.indexOf(61)) == -1) {
            key = s;
            value = "";
        }
        else {
            key = s.substring(0, index).trim();
            int n;
            for (n = index + 1; n < s.length() && s.charAt(n) == ' '; ++n) {}
            value = s.substring(n);
        }
        this.entries.put(key, value);
    }

    public final void loadBinary(final InputStream inputStream) throws CodedException {
        this.parseBinary(inputStream);
    }

    // entries are a 4-byte key index, a 4-byte length and that many UTF-8 bytes
    private void parseBinary(final InputStream inputStream) throws CodedException {
        final byte[] keyBytes = new byte[4];
        final byte[] lengthBytes = new byte[4];
        while (true) {
            try {
                // readFully returning false means the input ended, so a record cut short is
                // dropped along with anything after it.
                while (ByteArrayUtil.readFully(inputStream, keyBytes, 4)) {
                    final int length;
                    if (!ByteArrayUtil.readFully(inputStream, lengthBytes, 4)) {
                        break;
                    }
                    final byte[] valueBytes = new byte[length = readInt(lengthBytes)];
                    if (!ByteArrayUtil.readFully(inputStream, valueBytes, length)) {
                        break;
                    }
                    final String s = new String(valueBytes, "UTF-8");
                    // The key index picks a name from MessageKeys.messageKeys, and an index
                    // outside that array throws out of this method.
                    this.entries.put(MessageKeys.messageKeys[readInt(keyBytes)], s);
                }
            }
            catch (IOException ex) {
                // An encoding failure aborts. Other I/O errors end the read loop and keep the
                // entries read so far.
                if (ex instanceof UnsupportedEncodingException) {
                    throw new CodedException(1002, new String[] { "UTF-8" }, "failed to read binary file", ex);
                }
                break;
            }
            // The outer loop runs only once and always ends here or at one of the breaks.
            break;
        }
        try {
            // The stream is closed even after a read error, and errors from closing are ignored.
            inputStream.close();
        }
        catch (IOException e) {}
    }

    /**
     * Reads a big-endian int, so bytes 0, 0, 1, 2 give 258.
     */
    private static int readInt(final byte[] array) {
        int n = 0;
        for (int i = 0; i < 4; ++i) {
            n = (n << 8 | (array[i] & 0xFF));
        }
        return n;
    }

    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, so callers need no catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Keeps this class object in the public static field the first time the class loads.
        if (StringTable.cachedClass == null) {
            StringTable.cachedClass = StringTable.class;
        }
    }
}
