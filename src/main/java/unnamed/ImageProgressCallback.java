/*
 * Adds a progress report, now out of total, to the image load callback.
 */
package unnamed;

public interface ImageProgressCallback extends ImageLoadCallback {
    void onProgress(long now, long total);
}
