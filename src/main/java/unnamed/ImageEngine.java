/*
 * Loads images for callers, first from a memory cache keyed by url and size, and otherwise by
 * handing one LoadTask per url to a shared three-thread pool. A call for a url already in flight
 * adds its container to that url's BatchedRequest instead of starting another load, and the
 * requests map is where they meet. Disk cache files are named by the MD5 of the url inside the
 * DiskStore's directory, and decodeBitmap samples an image down to the wanted size. The
 * main-thread handler and the caches are package-visible.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ImageEngine {
    static final String TAG = ImageEngine.class.getSimpleName();

    final Resources resources;
    final MemoryCache memoryCache;
    final DiskStore<String, byte[]> diskCache;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** url -> the request in flight */
    final Map<String, BatchedRequest> requests = new ConcurrentHashMap<String, BatchedRequest>();
    private final Executor executor;

    public ImageEngine(Resources resources, MemoryCache memoryCache, DiskStore<String, byte[]> diskCache) {
        this.resources = resources;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        // create does nothing when the pool already exists, so every engine shares the one pool
        // under this tag.
        ExecutorPools.create(TAG);
        executor = ExecutorPools.get(TAG);
    }

    static String buildMemoryKey(String url, int width, int height) {
        return url + "#" + width + "x" + height;
    }

    static String buildDiskKey(String url) {
        return Md5Util.md5(url);
    }

    File getCacheFile(String url) {
        return new File(diskCache.getDirectory(), buildDiskKey(url));
    }

    /** decodes the data sampled down to fit width x height (the screen size when not given) */
    Bitmap decodeBitmap(byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        width = width > 0 ? width : AppConfig.screenWidth;
        height = height > 0 ? height : AppConfig.screenHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at least the
        // target: a 4000x3000 image for 1000x700 goes 1, 2 (2000x1500), 4 (1000x750) and stops
        // there, since 500x375 would be too small. If the bounds pass fails, outWidth is -1 and
        // the loop does not run.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Loads the image: flag 1 skips the memory cache, flag 2 downloads again, flag 4 never downloads.
     */
    public ImageContainer load(final Uri uri, final ImageLoadCallback callback, final int width, final int height, final int flags) {
        String url = uri.toString();
        ImageContainer container = new ImageContainer(this, uri, width, height, callback);
        // A hit calls back synchronously with true and returns a container that is attached to no
        // request.
        Bitmap cached = (flags & 1) == 0 ? memoryCache.get(buildMemoryKey(url, width, height)) : null;
        if (cached != null) {
            callback.onLoadComplete(new BitmapDrawable(resources, cached), true);
            return container;
        }
        BatchedRequest request = requests.get(url);
        // Only the first caller for a url starts a task, and that task runs with the first
        // caller's callback, size and flags; later callers only add their containers.
        if (request == null) {
            final BatchedRequest started = new BatchedRequest(this);
            started.loadTask = new LoadTask(this);
            // The request is registered before the task is queued, so callers arriving in the
            // meantime find it.
            requests.put(url, started);
            request = started;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    started.loadTask.load(uri, callback, width, height, flags);
                }
            });
        }
        request.addContainer(container);
        return container;
    }
}
