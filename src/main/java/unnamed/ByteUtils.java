/*
 * Reads and writes 32-bit integers as four big-endian bytes; the array must hold four bytes from
 * offset.
 */
package unnamed;

public final class ByteUtils {

  public static int readInt(byte[] data, int offset) {
    // The masks drop sign extension, so bytes 01 02 03 FF read as 0x010203FF rather than -1.
    return (data[offset] << 24) & 0xff000000 |
           (data[offset + 1] << 16) & 0x00ff0000 |
           (data[offset + 2] << 8) & 0x0000ff00 |
           data[offset + 3] & 0x000000ff;
  }

  public static void writeInt(int value, byte[] data, int offset) {
    data[offset] = (byte)((value >> 24) & 0x000000ff);
    data[offset + 1] = (byte)((value >> 16) & 0x000000ff);
    data[offset + 2] = (byte)((value >> 8) & 0x000000ff);
    data[offset + 3] = (byte)(value & 0x000000ff);
  }
}
