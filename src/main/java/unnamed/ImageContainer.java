package unnamed;

import android.net.Uri;

public class ImageContainer {
    final ImageLoadCallback callback;
    private final String cacheKey;
    private final int width;
    private final int height;
    final Uri uri;
    final ImageEngine engine;

    ImageContainer(ImageEngine engine, Uri uri, int width, int height, ImageLoadCallback callback) {
        this.engine = engine;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.callback = callback;
        // The key is the full URI string, the same key LoadTask and ResultPoster use for
        // engine.requests.
        this.cacheKey = uri.toString();
    }

    /**
     * Releases interest in the in-flight request (and its associated listener). If there is no
     * more interest in the specified request, then the request is canceled.
     */
    public void cancel() {
        // Without a callback there is nothing to release, so cancel does nothing.
        if (callback == null) {
            return;
        }
        BatchedRequest request = engine.requests.get(cacheKey);
        if (request != null) {
            Logger.debug(ImageEngine.TAG, "ImageContainer cancel, url:" + uri + ", ");
            // The batch leaves the map only when this was its last container.
            if (request.removeContainer(this)) {
                engine.requests.remove(cacheKey);
            }
        }
    }
}
