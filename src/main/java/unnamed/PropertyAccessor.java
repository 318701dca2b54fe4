package unnamed;

/**
 * Reads named properties of a host object as a point or as an integer.
 */
public interface PropertyAccessor {
    /**
     * Look up a value associated with an element.
     * 
     * @param host the element
     * @param key property name
     * @return the value as a point
     */
    public Dimension lookupValue(Object host, String key);
    
    /** 
     * Look up the integer value of a property of an element.
     *
     * @param host the element
     * @param key property name
     * @return the current value of the property
     */
    public int getIntValue(Object host, String key);    
    
    /** 
     * Look up the integer configuration of a property of an element.
     *
     * @param host the element
     * @param key property name
     * @return the configured value of the property
     */
    public int getIntProperty(Object host, String key);
}
