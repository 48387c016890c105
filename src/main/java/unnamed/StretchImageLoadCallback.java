/*
 * Handles the result of loading the photo at a given rotation. On success it rotates the bitmap,
 * sets a blurred copy as the container background, stores the bitmap and, after 200 ms, rebuilds
 * the stretch image with it. On failure it closes the dialog and shows a toast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.zenravio.spring.activity.StretchActivity;

public class StretchImageLoadCallback implements ImageLoadCallback {

	final StretchActivity activity;
	final int degree;

	public StretchImageLoadCallback(StretchActivity activity, int degree) {
		this.activity = activity;
		this.degree = degree;
	}

	@Override
	public void onLoadFailed() {
		Logger.debug(StretchActivity.getLogTag(), "onFail");
		ActionReporter.dismissDialog();
		Toast.makeText(activity, "Opps! 加载图片失败了=.=! 再试一次RP吧", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadComplete(Drawable drawable, boolean immediate) {
		// The degree is recorded before the outcome is known, so the rotate button adds 90 to it
		// even when this load fails.
		StretchActivity.setCurrentDegree(activity, degree);
		Logger.debug(StretchActivity.getLogTag(), "onSuccess, drawable:" + drawable + ", immediate:" + immediate);
		if (drawable != null && drawable instanceof BitmapDrawable) {
			ActionReporter.dismissDialog();
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap == null) {
				Toast.makeText(activity, "Opps! 加载图片失败了=.=! 再试一次RP吧", Toast.LENGTH_SHORT).show();
			} else {
				bitmap = StretchActivity.rotateBitmap(bitmap, degree);
				Bitmap blurred = BitmapBlur.blurScaled(activity, bitmap, 100, 100, 16);
				StretchActivity.getContainer(activity).setBackgroundDrawable(new BitmapDrawable(activity.getResources(), blurred));
				
				StretchActivity.setHandleBitmap(activity, bitmap);
					StretchActivity.getStretchImage(activity).postDelayed(new ApplyBitmapRunnable(this, bitmap), 200);
			}
		} else if (drawable != null) {
			onLoadFailed();
		}
	}
}
