package unnamed;

/** Supplies an element canvas.
 */
public interface ValueSupplier2 {
    
    /**
     * Returns the canvas for the caller to draw on.
     */
    public ElementCanvas get();
}
