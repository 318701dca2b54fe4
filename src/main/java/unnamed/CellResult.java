package unnamed;

/**
 * Out-parameter of a lookup: the callee fills in the component it built or found, and the caller
 * reads it back once the call returns. Left null when nothing was found.
 */
public final class CellResult {
    public Component result;
}
