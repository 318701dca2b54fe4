package unnamed;

public final class ByteArrayUtil {

    /**
     * Returns the first index where sequence appears in container, or -1. An empty sequence
     * matches at index 0.
     */
    public static int indexOf(byte[] container, byte[] sequence) {
        int start;
        int matched;
        for(start = 0; start <= container.length - sequence.length; ++start) {
            matched = 1;
            for(int offset = 0; offset < sequence.length; ++offset) {
                if(container[start + offset] != sequence[offset]) {
                    matched = 0;
                    break;
                }
            }

            if(matched != 0) {
                return start;
            }
        }

        return -1;
    }
}
