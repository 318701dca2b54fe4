package unnamed;

/**
 * Small text helpers for form values, stored key=value lists and path labels.
 */
public final class TextUtil {

    /**
     * Null becomes the empty string, so a form field with no value is still sent.
     */
    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The last part of a path from its last '/', e.g. "/a/b/Sales" gives "/Sales"; a path with no
     * '/' is returned whole and null gives "".
     */
    public static String tail(String path) {
        if (path == null) {
            return "";
        }
        int i = TextUtils.lastIndexOf(path, '/');
        return i < 0 ? path : path.substring(i);
    }

    /**
     * Escapes a key or value of a stored list with '*', so it holds neither '|' nor '='.
     */
    public static String escape(String s) {
        return StringUtil.escape(s, '*');
    }

    public static String unescape(String s) {
        return StringUtil.unescape(s, '*');
    }
}
