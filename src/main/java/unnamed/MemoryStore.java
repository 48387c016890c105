/*
 * Generic key-value store contract offering only get and put.
 */
package unnamed;

public interface MemoryStore<K, V> {
    V get(K key);

    void put(K key, V value);
}
