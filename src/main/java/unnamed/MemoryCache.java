/*
 * In-memory bitmap store keyed by string, backed by an LRU cache whose capacity is measured by
 * bitmap size rather than entry count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class MemoryCache implements MemoryStore<String, Bitmap> {
    private LruCache<String, Bitmap> lruCache;

    public MemoryCache(int maxSize) {
        lruCache = new LruBitmapCache(this, maxSize);
    }

    @Override
    public Bitmap get(String key) {
        return lruCache.get(key);
    }

    @Override
    public void put(String key, Bitmap value) {
        lruCache.put(key, value);
    }

}
