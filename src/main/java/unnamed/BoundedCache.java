package unnamed;

import android.util.LruCache;

/**
 * LRU cache bounded by the total of {@link #sizeOf}.
 */
public class BoundedCache<K, V> extends LruCache<K, V> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
