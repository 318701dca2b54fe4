package unnamed;

/**
 * The namespace in force for an element: unprefixed element names take its default URI.
 */
public final class NamespaceScope
{
    public String defaultUri = "";
}
