/*
 * Swaps in a newly loaded bitmap: it detaches each current drag line view from the container,
 * empties the line list, then starts the image setup with the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.widget.DragLine;

class ApplyBitmapRunnable implements Runnable {

	final StretchImageLoadCallback owner;
	final Bitmap bitmap;

	ApplyBitmapRunnable(StretchImageLoadCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		for (DragLine dl : StretchActivity.getDragLines(owner.activity)) {
			StretchActivity.getContainer(owner.activity).removeView(dl);
		}
		// The list is cleared only after the loop, because the loop walks that same list to find
		// the views to detach.
		StretchActivity.getDragLines(owner.activity).clear();
		StretchActivity.callInitStretchImage(owner.activity, bitmap);
	}
}
