package unnamed;

/**
 * Null-object cache: holds nothing, ignores listeners and is never dirty.
 */
public final class EmptyCache implements Cache {

    public static final Cache INSTANCE = new EmptyCache();

    private EmptyCache() {
    }

    public final ReportInfo getEntry(final int index) {
        return null;
    }

    public final boolean hasEntry(final int x, final int y) {
        return false;
    }

    public final int[] getIndices() {
        // A new empty array is returned on each call.
        return new int[0];
    }

    public final Layout findEntry(final int type, final int destLayer, final Registry registry) {
        return null;
    }

    public final void init(final Registry registry) throws CodedException {
    }

    public final void setListener(final CacheListener listener) {
    }

    public final String getTag() {
        return "E";
    }

    public final boolean isDirty() {
        return false;
    }
}
