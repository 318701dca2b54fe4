package unnamed;

/**
 * A set of reports, each a ReportInfo with its Layout, looked up by report id (ReportInfo.version).
 * getKind names the implementation: "E" holds nothing (EmptyCache), "N" is kept in memory
 * (SlotMap, the demo inbox), "2" is synchronised with the server and kept in a Storage
 * (SyncCache).
 */
public interface Cache {

    public ReportInfo findSpot(int id);

    public boolean hasSpot(int id, int two);

    public int[] getSpotIds();

    public Layout findLayoutAt(int id, int two, Registry env) throws CodedException;

    public void initialize(Registry env) throws CodedException;

    public void addListener(CacheListener listener);

    public String getKind();

    public boolean isClosed();

    /**
     * The inbox model under the name its menu callers use; one object with RecordSource.
     */
    public static class RecordSource extends unnamed.RecordSource {
        public RecordSource(NodeVisitor visitor, MobileOptions options) {
            super(visitor, options);
        }
    }

    /**
     * The inbox model as the listener a Cache reports to; Application builds this one.
     */
    public static class CacheListener extends RecordSource {
        public CacheListener(NodeVisitor visitor, MobileOptions options) {
            super(visitor, options);
        }
    }
}
