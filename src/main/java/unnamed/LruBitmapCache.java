/*
 * LRU bitmap cache that measures entries with BitmapUtils.getSize instead of counting them, so
 * maxSize is in those units.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

class LruBitmapCache extends LruCache<String, Bitmap> {
    final MemoryCache owner;

    LruBitmapCache(MemoryCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int bitmapSize(String key, Bitmap value) {
        return BitmapUtils.getSize(value);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }
}
