package unnamed;

/**
 * Utility functions to manage bytes.
 */
public final class ByteUtil {

    /**
     * Convert a byte into an unsigned byte.
     *
     * @param b byte to be converted
     * @return int containing a byte value between 0 and 255
     */
    public static int toUnsignedByte(int b) {
	// Masks off sign extension, e.g. -1 becomes 255 and -128 becomes 128.
	return b&0x000000ff;
    }
}
