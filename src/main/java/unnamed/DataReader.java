/*
 * Reads big-endian integers and length-prefixed UTF-8 strings from the wrapped stream; readUTF
 * relies on readFully to fill the whole string buffer or throw.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataReader {

    private final InputStream stream;
    
    public DataReader(InputStream stream) {
        this.stream = stream;
    }
    
    public int readInt() throws IOException {
        int ch1 = this.stream.read();
        int ch2 = this.stream.read();
        int ch3 = this.stream.read();
        int ch4 = this.stream.read();
        // Bytes are joined most significant first, so 0x01 0x02 0x03 0x04 gives 0x01020304.
        return ((ch1 & 0xff) << 24) | ((ch2 & 0xff) << 16) | ((ch3 & 0xff) << 8) | (ch4 & 0xff);
    }

    public String readUTF() throws IOException {
        int tmp1 = this.stream.read();
        // The two-byte length is unsigned and big-endian, so a string holds 0 to 65535 bytes.
        int len = (tmp1 & 0xff) << 8;
        int tmp2 = this.stream.read();
        len |= (tmp2 & 0xff);
        byte[] bytes = new byte[len];
        readFully(bytes, 0, len);
        String s = new String(bytes, "UTF-8");
        s.intern();
        return s;
    }

    public void readFully(byte[] dest, int start, int length) throws IOException {
        int curOffset = 0;
        while(curOffset < length) {
            int bytesRead = this.stream.read(dest, start + curOffset, length - curOffset);
            // A read of fewer than one byte, such as -1 at end of stream, ends the loop, and the
            // check below then reports the shortfall.
            if (bytesRead < 1) {
                break;
            }
            curOffset += bytesRead;
        }
        if (curOffset < length) {
            throw new IOException("premature end of stream");
        }
    }
}
