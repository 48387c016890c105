/*
 * Shows the image before stretching while the view is pressed, and the stretched result once the
 * touch ends or is cancelled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.zenravio.spring.activity.StretchActivity;

public class StretchTouchListener implements View.OnTouchListener {

	final StretchActivity activity;

	public StretchTouchListener(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StretchActivity.getStretchImage(activity).drawBefore();
			// Returning true on down keeps the rest of the gesture coming to this listener, so UP
			// and CANCEL reach it.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			StretchActivity.getStretchImage(activity).drawStretched();
			return true;
		}
		// Moves and other actions are not consumed.
		return false;
	}
}
