/*
 * On image init, switches stretch mode on and removes every existing drag line from the container
 * and the list. It then creates three fresh lines at a quarter, a half and six sevenths of the
 * image height, whereas the init listener keeps lines that already exist.
 */
package unnamed;

import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.widget.DragLine;
import com.zenravio.spring.widget.StretchImageView;

public class ResetDragLinesListener implements StretchImageView.OnImageInitedListener {

	final StretchActivity activity;

	public ResetDragLinesListener(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInited(int left, int top, int right, int bottom) {
		StretchActivity.callSetStretchMode(activity, true);
		// Views are detached before the list is cleared, because the loop reads that list.
		for (DragLine dl : StretchActivity.getDragLines(activity)) {
			StretchActivity.getContainer(activity).removeView(dl);
		}
		StretchActivity.getDragLines(activity).clear();

		int[] xy_on_screen = new int[2];
		StretchActivity.getStretchImage(activity).getLocationOnScreen(xy_on_screen);
		Logger.debug(StretchActivity.getLogTag(), "topOnScreen:" + xy_on_screen[1] + ", imageTop:" + StretchActivity.getStretchImage(activity).getTop() + ", left:" + left + ", top:" + top + ", right:" + right
				+ ", bottom:" + bottom);

		int left_on_lines = left + StretchActivity.getStretchImage(activity).getLeft();
		// Uses the same conversion as the init listener (image top plus the image's screen Y minus
		// the getMode value), so both listeners place lines identically.
		int top_on_lines = top + xy_on_screen[1] - StretchActivity.getMode(activity);
		int range_on_lines = bottom - top;
		StretchActivity.getDragLines(activity).clear();
		StretchActivity.callAddDragLine(activity, left_on_lines, top_on_lines + range_on_lines / 4, top_on_lines, range_on_lines);
		StretchActivity.callAddDragLine(activity, left_on_lines, top_on_lines + range_on_lines / 2, top_on_lines, range_on_lines);
		StretchActivity.callAddDragLine(activity, left_on_lines, top_on_lines + range_on_lines * 6 / 7, top_on_lines, range_on_lines);
	}
}
