/*
 * Persistent key-value cache contract: open it, put entries wrapped in CacheEntry, and report the
 * directory that ImageEngine builds file paths from.
 */
package unnamed;

public interface DiskStore<K, V> {
    void open();

    void put(K key, CacheEntry<V> entry);

    String getDirectory();
}
