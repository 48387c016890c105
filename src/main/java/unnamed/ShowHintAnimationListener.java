/*
 * Ends the hint shown by ShowHintRunnable: when its appear animation finishes, the activity's
 * loading view is set to GONE, so the hint lasts only as long as the animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.zenravio.spring.activity.StretchActivity;

class ShowHintAnimationListener implements Animation.AnimationListener {
	final ShowHintRunnable owner;

	ShowHintAnimationListener(ShowHintRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		StretchActivity.getLoadingView(owner.activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
