/*
 * Lets a drag line be dragged vertically. A press records the pointer's screen Y, and each move
 * shifts the line's top margin by the pointer's distance from that point, clamped to the image
 * band. The release makes the new position the start for the next drag. The line's tag tracks its
 * offset from imageTop.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenravio.spring.activity.StretchActivity;

public class DragLineTouchListener implements View.OnTouchListener {

	final StretchActivity activity;

	private int startTop;
	private int currentTop;
	private int imageTop;
	private int bottomLimit;
	private float downY;

	public DragLineTouchListener(StretchActivity activity, int startTop, int imageTop, int range) {
		this.activity = activity;
		this.startTop = startTop;
		this.currentTop = startTop;
		this.imageTop = imageTop;
		bottomLimit = imageTop + range;
		Logger.debug(StretchActivity.getLogTag(), "top:" + startTop + ", imageTop:" + imageTop + ", bottomLimit:" + bottomLimit);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			v.bringToFront();
			v.setPressed(true);
			Logger.debug(StretchActivity.getLogTag(), "class:" + v.getClass());
			return true;
		case MotionEvent.ACTION_MOVE:
			float moveY = event.getRawY();
			RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			// Raw screen coordinates keep the delta stable while the view itself moves. For
			// example, startTop 380, downY 500 and moveY 560 give 440, which is then kept within
			// imageTop to imageTop plus range.
			vlp.topMargin = (int) (moveY + startTop - downY);
			if (vlp.topMargin < imageTop)
				vlp.topMargin = imageTop;
			else if (vlp.topMargin > bottomLimit)
				vlp.topMargin = bottomLimit;
			currentTop = vlp.topMargin;
			v.setTag(currentTop - imageTop);
			StretchActivity.callAssignLineImages(activity);
			v.requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			startTop = currentTop;
			v.setTag(startTop - imageTop);
			break;
		}
		return false;
	}
}
