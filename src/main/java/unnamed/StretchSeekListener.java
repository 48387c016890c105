/*
 * Maps seek bar progress to a stretch ratio on the activity's stretch image: progress 50 gives
 * 0.5. Changes made in code and by the user are treated alike.
 */
package unnamed;

import android.widget.SeekBar;

import com.zenravio.spring.activity.StretchActivity;

public class StretchSeekListener implements SeekBar.OnSeekBarChangeListener {

	final StretchActivity activity;

	public StretchSeekListener(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		StretchActivity.getStretchImage(activity).stylizeByStretchRatio(progress / 100f);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
