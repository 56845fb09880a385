import java.io.IOException;

/**
 * Clears the stored record files when damaged data was found and the damaged record is not known.
 */
public final class StorageCleanup {
    public final void clean() throws IOException {
        FileStore store = ResourceStore.getDataStore();
        // Deletes the whole data directory, not single records.
        ResourceStore.deleteRecursive(store.getRoot() + store.dirName);
    }
}
