/*
 * Contract for a keyed store of entries with write, open, list and delete operations. EMPTY does
 * nothing: it reports no entry, returns null from getEntry and open, lists an empty array and
 * ignores write and delete.
 */
package unnamed;

import java.io.IOException;

public interface Storage {
    public static final Storage EMPTY = new Storage(){

        public final boolean hasEntry() {
            return false;
        }

        public final BitmapImage getEntry(String key) throws IOException {
            return null;
        }

        public final void write(String key, byte[] value) {
        }

        public final DataSource open(String key, boolean writeable) {
            return null;
        }

        public final ReportEntry[] list() {
            return new ReportEntry[0];
        }

        public final void delete(String key) {
        }
    };

    public boolean hasEntry();

    public BitmapImage getEntry(String key) throws IOException;

    public void write(String key, byte[] value) throws CodedException;

    public DataSource open(String key, boolean writeable) throws CodedException;

    public ReportEntry[] list() throws CodedException;

    public void delete(String key) throws CodedException;
}
