/*
 * Loads one image. A file URI is read in place, and any other URI is downloaded into the disk
 * cache when missing or forced, then read back. The bytes become a GIF drawable, or a bitmap
 * decoded for the requested width and height and put in the memory cache. The result goes through
 * the engine's handler to ResultPoster. cancel stops delivery after the download or after
 * decoding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import pl.droidsonroids.gif.GifDrawable;

 class LoadTask {
    final ImageEngine engine;
    /**
     * download task 是否被取消
     */
    private volatile boolean canceled;

    LoadTask(ImageEngine engine) {
        this.engine = engine;
        canceled = false;
    }

     final void cancel() {
        canceled = true;
    }

    private void onStart(final ImageLoadCallback callback) {
        // nothing cached yet: the callback shows its placeholder meanwhile
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadComplete(null, true);
            }
        });
    }

    final synchronized void load(Uri uri, ImageLoadCallback callback, int width, int height, int flags) {
        Logger.info(ImageEngine.TAG, "perform, thread:" + Thread.currentThread().getId() + ", uri:" + uri + ", width:" + width + ", height:" + height);
        // Reset so that a reused task starts uncanceled.
        canceled = false;
        String scheme = uri.getScheme();
        boolean downloading = false;
        String url = uri.toString();
        boolean fromCache = true;
        // flag 2 always downloads, flag 4 never downloads
        boolean forceFromCache = (flags & 4) != 0;
        boolean forceFromNetwork = (flags & 2) != 0;

        byte[] data = null;
        File file = null;
        // File URIs are never written to the disk cache; with flag 2 nothing is read, so data
        // stays null.
        if ("file".equals(scheme)) {
            if (!forceFromNetwork) {
                try {
                    File localFile = new File(new URI(url));
                    data = IoUtils.readBytes(localFile);
                    Logger.info(ImageEngine.TAG, "thread:" + Thread.currentThread().getId() + ", start to read bytes from file:" + localFile.getAbsolutePath());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            file = engine.getCacheFile(url);
            downloading = !file.exists() || forceFromNetwork;
            // Example: flags 6 sets both bits, so downloading is true, but no download runs and
            // the existing cache file is read as it is.
            if (downloading && !forceFromCache) {
                fromCache = false;
                onStart(callback);
                downloadImage(url);
            }
            // A cancel during the download deletes the cache file and posts nothing.
            if (canceled) {
                deleteFile(file);
                return;
            }
            Logger.info(ImageEngine.TAG, "thread:" + Thread.currentThread().getId() + ", start to read bytes from file:" + file.getAbsolutePath());
            data = IoUtils.readBytes(file);
            Logger.info(ImageEngine.TAG, "thread:" + Thread.currentThread().getId() + ", read end, data:" + data);
        }

        Drawable drawable = null;
        // GIF data becomes an animated drawable and is not put in the memory cache; all other data
        // is decoded to a bitmap.
        if (FileUtils.hasGifHeader(data)) {
            try {
                drawable = new GifDrawable(data);
                Logger.info(ImageEngine.TAG, "thread:" + Thread.currentThread().getId() + ", parse gif drawable success");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Logger.logError(ImageEngine.TAG, e);
            }
        } else {
            Bitmap output = null;
            try {
                output = engine.decodeBitmap(data, width, height);
            } catch (Exception e) {
                Logger.logError(ImageEngine.TAG, e);
            } catch (OutOfMemoryError e) {
                Logger.logError(ImageEngine.TAG, e);
            }
            if (output != null) {
                // Keyed by the URL plus the requested size.
                String key = ImageEngine.buildMemoryKey(url, width, height);
                engine.memoryCache.put(key, output);
                drawable = new BitmapDrawable(engine.resources, output);
            }
        }

        if (canceled) {
            deleteFile(file);
        } else {
            // A file that could not be decoded is removed, so the next load downloads it again
            // instead of reading the same bytes.
            if (drawable == null && file != null) {
                // 删除data为null的文件
                file.delete();
            }
            // fromCache is false only when this call ran the download.
            postResult(url, drawable, fromCache);
        }
    }

    private void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private void downloadImage(String url) {
        Logger.debug(ImageEngine.TAG, "start download image, url:" + url);
        // A plain GET with default timeouts and the default retry policy.
        HttpRequest request = (new HttpRequestBuilder(url)).build();

        Downloader downloader = new ApacheHttpStack();
        // Progress is passed on to every container waiting on this URL.
        downloader.setProgressListener(new ProgressForwarder(this, url));
        try {
            downloader.execute(request);

            HttpResult httpResponse = downloader.getResult();
            CacheEntry<byte[]> cache = new CacheEntry<byte[]>();
            cache.data = httpResponse.getBody();
            Logger.info(ImageEngine.TAG, "download to file:" + Thread.currentThread().getId());
            engine.diskCache.put(ImageEngine.buildDiskKey(url), cache);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.logException(ImageEngine.TAG, e);
        }

        Logger.debug(ImageEngine.TAG, "finish download image, url:" + url);
    }


    /**
     * Posts the loaded bitmap to the specified request.
     */
    private void postResult(String url, Drawable drawable, boolean fromCache) {
        // Delivery runs on the handler's thread, not on the loading one.
        engine.handler.post(new ResultPoster(this, url, drawable, fromCache));
    }
}
