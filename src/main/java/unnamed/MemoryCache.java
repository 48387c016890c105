package unnamed;

import android.graphics.Bitmap;

public class MemoryCache implements MemoryStore<String, Bitmap> {
    private BoundedCache<String, Bitmap> lruCache;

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
