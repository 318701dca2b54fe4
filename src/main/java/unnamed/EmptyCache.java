/*
 * A do-nothing Cache shared through INSTANCE: lookups return null, false or an empty array,
 * initialize and addListener do nothing, getKind reports "E", and it never reports itself closed.
 */
package unnamed;

public final class EmptyCache implements Cache {

    public static final Cache INSTANCE = new EmptyCache();

    private EmptyCache() {
    }

    public final ReportInfo findSpot(final int index) {
        return null;
    }

    public final boolean hasSpot(final int x, final int y) {
        return false;
    }

    public final int[] getSpotIds() {
        return new int[0];
    }

    public final Layout findLayoutAt(final int type, final int destLayer, final Registry registry) {
        return null;
    }

    public final void initialize(final Registry registry) throws CodedException {
    }

    public final void addListener(final CacheListener listener) {
    }

    public final String getKind() {
        return "E";
    }

    public final boolean isClosed() {
        return false;
    }
}
