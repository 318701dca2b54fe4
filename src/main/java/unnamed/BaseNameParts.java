package unnamed;

/**
 * File base name parts.
 * <p/>
 * File base names are made up of a name and an extension.
 */
public final class BaseNameParts {
    /**
     * Parsed value
     */
    public String value;
}
