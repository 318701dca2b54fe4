/*
 * Gives singleton access to MIDP record stores. The static initializer creates INSTANCE, whose
 * open wraps RecordStore.openRecordStore in a RecordStoreHandle and whose delete removes a store
 * by name.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Entry point for record store management.
 */
public class RecordStoreManager {

    private RecordStoreManager() {
    }

    public final void delete(String name) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }

    public final RecordStoreHandle open(String name, boolean create) throws RecordStoreException {
        RecordStore wrapped = RecordStore.openRecordStore(name, create);
        return new RecordStoreHandle(this, wrapped);
    }

    private static Class loadedClass;
    public static RecordStoreManager INSTANCE;
    public static Class managerClass;

    static {
        // Caches the class object unless it was already set, then builds the single instance.
        if (managerClass == null) {
            managerClass = RecordStoreManager.class;
        }
        loadedClass = managerClass;
        INSTANCE = new RecordStoreManager();
        ;
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
