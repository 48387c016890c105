/*
 * Hides the activity's overlay view once the watched animation ends. It uses GONE, so the view
 * also stops taking layout space; the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.zenravio.spring.activity.StretchActivity;

public class HideAnimationListener implements Animation.AnimationListener {
	final StretchActivity activity;

	public HideAnimationListener(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		StretchActivity.getOverlayView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
