/*
 * Animates the strength seek bar from 16 to 58 in steps of 2, 5 ms apart, then shows the bar and
 * selects the golden ratio menu. Before the first tick, start applies that menu item's ratio to
 * the image.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.StretchActivity;

public class ProgressHandler extends Handler {

	final StretchActivity activity;

	private float progress = 0;

	public ProgressHandler(StretchActivity activity) {
		this.activity = activity;
	}

	private void beginProgress() {
		ToolTag item = (ToolTag) activity.findViewById(R.id.golden_ratio).getTag();
		StretchActivity.getStretchImage(activity).stylizeByStatureRatio(item.ratio);
		progress = 50f / 3;
		sendEmptyMessage(0);
	}

	public static void start(ProgressHandler handler) {
		handler.beginProgress();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			StretchActivity.getStrengthSeekBar(activity).setProgress((int) progress);
			progress += 2f;
			// Starting from 50/3, the value passes 178/3 after 22 ticks, at 60.67, so the last
			// value shown is 58.
			if (progress > 178f / 3) {
				removeMessages(0);
				StretchActivity.getStrengthSeekBar(activity).setVisibility(View.VISIBLE);
				StretchActivity.callSelectMenu(activity, R.id.golden_ratio);
			} else {
				sendEmptyMessageDelayed(0, 5);
			}
			break;
		}
	}
}
