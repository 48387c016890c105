/*
 * Wraps one cached value in a public, mutable data field that DiskStore.put accepts.
 */
package unnamed;

public class CacheEntry<T> {
    public T data;
}
