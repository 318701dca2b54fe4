package unnamed;

/**
 * Told when a SelectionList drops one of its items itself.
 */
public interface RemovalListener {
    void onRemoved(Object item);
}
