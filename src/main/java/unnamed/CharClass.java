package unnamed;

/**
 * Character tests limited to ASCII ranges; accented and other Unicode letters and digits return
 * false.
 */
public final class CharClass {
    /**
     * Checks, if the char is an upper case character
     *
     * @param c the char
     * @return true, if the char is an upper case character, else false
     */
    public static boolean isUpper(final char c) {
        // Only 'A' to 'Z'; lower case and non-ASCII letters give false.
        return c >= 'A' && c <= 'Z';
    }

    /**
     * Checks, if the char is a letter
     *
     * @param c the char
     * @return true, if the char is a letter, else false
     */
    public static boolean isLetter(final char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * Checks, if the char is a letter or a digit
     *
     * @param c the char
     * @return true, if the char is a letter or a digit, else false
     */
    public static boolean isLetterOrDigit(final char c) {
        // Digit test first; the result is the same in either order.
        return CharClass.isDigit(c) || CharClass.isLetter(c);
    }

    /**
     * Checks, if the char is a digit
     *
     * @param c the char
     * @return true, if the char is a digit, else false
     */
    public static boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Checks, if the char is a space or tabulator character
     *
     * @param c the char
     * @return true, if the char is a space or tabulator character, else false
     */
    public static boolean isSpaceOrTab(final char c) {
        // Line breaks and other whitespace are not matched.
        return c == ' ' || c == '\t';
    }
}
