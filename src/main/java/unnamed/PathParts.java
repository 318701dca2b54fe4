package unnamed;

/**
 * Pathname parts.
 * <p/>
 * Pathnames are made up of a basepath and a basename.
 */
public final class PathParts {
    /**
     * Parsed value
     */
    public String value;
}
