package unnamed;

/**
 * Utility class to contain a pair of strings.
 */
public final class NamePair {
    /**
     * Public and mutable; both fields may be null, and the no-argument constructor leaves them
     * that way.
     */
    public String key;
    public String value;
    
    public NamePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
    
    public NamePair() {
        this.key = null;
        this.value = null;
    }
}
