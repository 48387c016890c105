/*
 * Places one drag line after it has been measured: it centres the line on the given top margin,
 * adds side margins, attaches a bounded touch listener, stores the line's offset as its tag, then
 * shows it and reassigns line images.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.widget.DragLine;

public class DragLineSetupRunnable implements Runnable {

	final StretchActivity activity;

	final DragLine line;
	final int topMargin;
	final int bottomLimit;
	final int range;

	public DragLineSetupRunnable(StretchActivity activity, DragLine line, int topMargin, int bottomLimit, int range) {
		this.activity = activity;
		this.line = line;
		this.topMargin = topMargin;
		this.bottomLimit = bottomLimit;
		this.range = range;
	}

	@Override
	public void run() {
		int lineHeight_half = line.getHeight() / 2;
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) line.getLayoutParams();
		rlp.leftMargin = rlp.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.stretch_line_margin);
		rlp.topMargin = topMargin - lineHeight_half;
		Logger.debug(StretchActivity.getLogTag(), "topMargin:" + rlp.topMargin + ", line height:" + line.getHeight());
		line.setLayoutParams(rlp);
		line.setOnTouchListener(new DragLineTouchListener(activity, rlp.topMargin, bottomLimit - lineHeight_half, range));
		// The tag matches the touch listener's offset from imageTop. For example, topMargin 400,
		// height 40 and bottomLimit 300 give margin 380, imageTop 280 and tag 100.
		line.setTag(rlp.topMargin - (bottomLimit - lineHeight_half));
		line.setVisibility(View.VISIBLE);
		StretchActivity.callAssignLineImages(activity);
	}

}
