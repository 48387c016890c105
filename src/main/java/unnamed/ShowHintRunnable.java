/*
 * Flashes a hint on the activity's loading view: it makes the view visible with the animated light
 * background and plays the light_in animation, whose listener hides the view again at the end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.StretchActivity;

public class ShowHintRunnable implements Runnable {

	final StretchActivity activity;

	public ShowHintRunnable(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StretchActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
		StretchActivity.getLoadingView(activity).setBackgroundResource(R.drawable.bg_animate_light);
		Animation appearAnim = AnimationUtils.loadAnimation(activity, R.anim.light_in);
		// The listener receives this runnable so it can reach the activity.
		appearAnim.setAnimationListener(new ShowHintAnimationListener(this));
		StretchActivity.getLoadingView(activity).startAnimation(appearAnim);
	}

}
