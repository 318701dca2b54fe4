/*
 * Registry that ignores every store, flush, clear and listener, and always reports itself as not
 * empty.
 */
package unnamed;

/**
 * Leeres listener
 * 
 */

public final class NoOpListener implements Registry {
    public final void store(final String key, final String val, final String defaultVal) {
    }
    public final void flush(){
    }
    public final String[] getNames() {
        // Always returns three null names.
        return new String[]{null, null, null};
    }

    public final boolean isEmpty() {
        return false;
    }

    public final void addListener(final Callback callback) {
    }
    public final void clear() {
    }
}
