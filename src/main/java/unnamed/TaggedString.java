package unnamed;

/**
 * A displayed string paired with a tag.
 */
public final class TaggedString {
    private final String text;
    public final String tag;

    public TaggedString(String displayedName, String context) {
        this.text = displayedName;
        this.tag = context;
    }
    
    /**
     * Only the displayed text is returned, so the tag never appears in lists that render toString.
     */
    public String toString() {
        return this.text;
    }    
}
