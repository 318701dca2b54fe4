package unnamed;

/** Supplies an element canvas.
 */
public interface CanvasSupplier {
    
    /**
     * Returns the canvas for the caller to draw on.
     */
    public ElementCanvas get();
}
