/*
 * Receives the outcome of an image load: a failure, or a drawable with an immediate flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onLoadFailed();
    void onLoadComplete(Drawable drawable, boolean immediate);
}
