/*
 * Shows load results in an ImageView. It sets the error resource on failure, the placeholder while
 * nothing is cached, and otherwise the loaded drawable, fading network bitmaps in from
 * transparent.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

public class ImageViewTarget implements ImageProgressCallback {
    private final ImageView imageView;
    private final int placeholderResId;
    private final int errorResId;

    public ImageViewTarget(ImageView imageView, int placeholderResId, int errorResId) {
        this.imageView = imageView;
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
    }

    @Override
    public void onLoadFailed() {
        imageView.setImageResource(errorResId);
    }

    @Override
    public void onProgress(long now, long total) {
        // nothing need to do
    }

    @Override
    public void onLoadComplete(Drawable drawable, boolean fromCache) {
        Logger.debug(ImageEngine.TAG, "getOnLoadListener, immediate:" + fromCache + ", imageView:" + imageView);
        if (imageView == null) {
            return;
        }

        // LoadTask marks a pending download by passing a null drawable with the flag true, and
        // that case shows the placeholder.
        if (fromCache && drawable == null)
            imageView.setImageResource(placeholderResId);
        else if (!fromCache && drawable instanceof BitmapDrawable) {
            // Bitmaps that came from the network cross-fade in from a transparent layer; GIFs and
            // cached results are set directly.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), drawable});
            imageView.setImageDrawable(transitionDrawable);
            // The fade lasts 500 milliseconds.
            transitionDrawable.startTransition(500);
        } else {
            imageView.setImageDrawable(drawable);

        }
    }

}
