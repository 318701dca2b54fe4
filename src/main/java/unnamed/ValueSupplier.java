package unnamed;

/**
 * Supplies a value on request.
 */
public interface ValueSupplier {
    
    // creates a supplier holding no value when the interface is initialized
    final static boolean ready = initReady();
    static boolean initReady() {
        new ValueSupplier() {
            private Object value = null;
            public final Object get() {
                return this.value;
            }
        };
        
        return true;
    }

    /**
     * @return the value
     * @throws CodedException if the value cannot be obtained
     */
    public Object get() throws CodedException;
}
