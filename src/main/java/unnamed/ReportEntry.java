package unnamed;

/**
 * One entry of Storage.list(): the key a value is kept under and its size in bytes.
 */
public final class ReportEntry {
    public final String name;
    public final int size;

    public ReportEntry(String name, int size) {
        this.name = name;
        this.size = size;
    }
}
