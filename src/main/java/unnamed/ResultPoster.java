/*
 * Delivers a load result on the handler thread. It removes the URL's batched request and calls
 * each container's callback: failure for a null drawable, completion otherwise.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Runnable that will be used to post responses back to the main UI thread.
 */
class ResultPoster implements Runnable {
    final LoadTask task;
    private final String url;
    private final Drawable drawable;
    private final boolean immediate;

    ResultPoster(LoadTask task, String url, Drawable drawable, boolean immediate) {
        this.task = task;
        this.url = url;
        this.drawable = drawable;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        // ensure only one result from one url
        BatchedRequest request = task.engine.requests.remove(url);
        // A null request means the entry was already removed, for example because every container
        // canceled, so no callback is called.
        if (request != null) {
            Logger.debug(ImageEngine.TAG, "postResult size:" + request.containers.size());
            for (ImageContainer container : request.containers) {
                Logger.debug(ImageEngine.TAG, "post, url:" + container.uri);
                if (drawable == null) {
                    container.callback.onLoadFailed();
                } else {
                    container.callback.onLoadComplete(drawable, immediate);
                }
            }
        }
    }
}
