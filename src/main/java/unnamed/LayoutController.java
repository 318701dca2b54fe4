package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Keeps the snapshots a view's components take of themselves, by component path and layout key,
 * and the width the view was last laid out to. The view's storage is asked for a snapshot not held
 * here, and gets the ones stored with persist set.
 */
public final class LayoutController {
    private final ProjectView view;
    private final Storage storage;
    private Hashtable snapshots = new Hashtable();

    /** The width of the last layout of the view (set by ActionSequencer.placeObject). */
    public int width;

    public LayoutController(ProjectView view, Storage storage) {
        this.view = view;
        this.storage = storage;
    }

    private static String keyOf(String path, double cacheKey) {
        return new StringBuffer().append(path).append('@').append(cacheKey).toString();
    }

    /**
     * Returns null when neither this controller nor the storage holds the snapshot.
     */
    public final BitmapImage lookup(String path, double cacheKey) {
        final String key = keyOf(path, cacheKey);
        BitmapImage image = (BitmapImage) snapshots.get(key);
        if (image == null && storage != null) {
            try {
                image = storage.getEntry(key);
            } catch (IOException e) {
                // An unreadable entry counts as missing; the component renders a new snapshot.
                image = null;
            }
            if (image != null) {
                snapshots.put(key, image);
            }
        }
        return image;
    }

    public final void store(BitmapImage image, String path, double cacheKey, boolean persist) throws CodedException {
        if (image == null) {
            return;
        }
        final String key = keyOf(path, cacheKey);
        snapshots.put(key, image);
        if (persist && storage != null) {
            try {
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                final DataOutputStream out = new DataOutputStream(bytes);
                image.write(out);
                out.flush();
                storage.write(key, bytes.toByteArray());
            } catch (IOException e) {
                throw new CodedException(1, e);
            }
        }
    }

    /**
     * The view is leaving the history: the snapshots it held are let go.
     */
    public final void relayout() {
        snapshots = new Hashtable();
    }
}
