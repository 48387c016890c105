package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenravio.spring.activity.StretchActivity;

public class ShowHintRunnable implements Runnable {

	final StretchActivity activity;

	public ShowHintRunnable(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StretchActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
		StretchActivity.getLoadingView(activity).setBackgroundResource(R.drawable.bg_black_50);
		Animation appearAnim = AnimationUtils.loadAnimation(activity, R.anim.hint_appear_n_disappear);
		appearAnim.setAnimationListener(new ShowHintAnimationListener(this));
		StretchActivity.getLoadingView(activity).startAnimation(appearAnim);
	}

}
