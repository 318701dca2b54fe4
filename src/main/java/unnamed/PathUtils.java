package unnamed;

/**
 * Utility class for parsing pathnames.
 */
public final class PathUtils {

    /** System default path separator character */
    public static char SEPARATOR = '/';

    /**
     * Returns the parent path, given a path.
     *
     * @param path pathname.
     * @return parent pathname.
     */
    public static String parentPath(String path) {
        // Trailing slashes are removed once; "/a/" gives "/", "/a/b" gives "/a/". A path without a
        // slash gives "".
        if (path.equals("/")) {
            return "/";
        } else if (path.endsWith("/")) {
            path = path.substring(0, path.lastIndexOf('/'));
            String parent = path.substring(0, path.lastIndexOf('/') + 1);
            if (parent.length() == 0) {
                return "/";
            } else {
                return parent;
            }
        } else {
            return path.substring(0, path.lastIndexOf('/') + 1);
        }
    }

    /**
     * Splits a pathname into (basepath, basename)
     *
     * @param path path to split.
     * @return PathParts structure containing the parsed elements.
     */
    private static PathParts splitPath(final String path) {
        return PathUtils.parsePath(path, true);
    }

    private static PathParts parsePath(final String pathname, final boolean normalize) {
        final PathParts parts = new PathParts();
        String path;
        if (normalize) {
            path = PathUtils.normalizeSlashes(pathname);
        } else {
            path = pathname;
        }
        final int lastSlash = TextUtils.lastIndexOf(path, PathUtils.SEPARATOR);
        // lastIndexOf on the normalized path, so backslashes count as separators.
        if (lastSlash == -1) {
            // Base name only
            parts.value = path;
        } else if (lastSlash == path.length() - 1) {
            // Directory only
            parts.value = null;
        } else {
            // Unused; only the base name is kept in the result.
            final String basePath = path.substring(0, lastSlash + 1);
            parts.value = path.substring(lastSlash + 1);
        }
        return parts;
    }

    /**
     * Returns the file base name (without extension), given a path
     *
     * @param path given path.
     * @return file base name.
     */
    public static String getBaseName(final String path) {
        // A path ending in a separator gives null, which normalizeSlashes turns into "", so the
        // result is "".
        final PathParts parts = PathUtils.splitPath(path);
        final BaseNameParts nameParts = PathUtils.parseBaseName(parts.value);
        return nameParts.value;
    }

    private static BaseNameParts parseBaseName(final String pathname) {
        final BaseNameParts parts = new BaseNameParts();
        final String name = PathUtils.normalizeSlashes(pathname);
        final int dotPos = TextUtils.lastIndexOf(name, '.');
        // Only the last dot is split, so "a.tar.gz" gives "a.tar".
        if (dotPos == -1) {
            // No extension found
            parts.value = name;
        } else {
            parts.value = name.substring(0, dotPos);
            String ext = name.substring(dotPos);
        }
        return parts;
    }

    /*
     * Makes sure all slashes in a path are in correct format.
     */
    private static String normalizeSlashes(final String path) {
        // null is treated as empty; surrounding whitespace is trimmed after the slash conversion.
        String safe = path == null ? "" : path;
        String norm = safe.replace('\\', PathUtils.SEPARATOR);
        norm = norm.trim();
        return norm;
    }
}
