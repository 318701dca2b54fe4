package unnamed;

import java.lang.ref.WeakReference;

public final class WeakListenerRegistry {
    private static Object lock = new Object();
    private static WeakListenerRegistry instance = new WeakListenerRegistry();
    private WeakReference[] listeners = new WeakReference[10];
    
    public static WeakListenerRegistry getInstance() {
        return instance;
    }
    
    /**
     * Ignores null key or mapping; the mapping fills the first empty or cleared slot.
     */
    public final void register(String key, Environment mapping) {
        if (key == null || mapping == null) {
            return;
        }
        // Only a weak reference is kept to the mapping, so once it is dropped its slot is reused.
        Object listener = mapping;
        synchronized (lock) {
            for (int i=0; i < listeners.length; i++) {
                if (listeners[i] == null) {
                    listeners[i] = new WeakReference(listener);
                    return;
                }
                else if (listeners[i].get() == null) {
                    listeners[i] = new WeakReference(listener);
                    return;
                }
            }
            // No free slot: grow the array
            WeakReference[] temp = new WeakReference[listeners.length + 5];
            System.arraycopy(listeners, 0, temp, 0, listeners.length);
            temp[listeners.length] = new WeakReference(listener);
            listeners = temp;
        }
    }
}
