/*
 * Dispatches clicks on the stretch screen's toolbar and menu buttons by view id. It handles
 * leaving or undoing a stretch, saving and sharing, applying or confirming a stretch, rotating,
 * opening the guide, and picking a ratio style whose ToolTag may be locked.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.GuideActivity;
import com.zenravio.spring.activity.StretchActivity;

public class StretchToolbarListener implements View.OnClickListener {

	final StretchActivity activity;

	public StretchToolbarListener(StretchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			// While stretching, back discards the stretch and leaves stretch mode instead of
			// closing the screen.
			if (StretchActivity.isStretching(activity)) {
				StretchActivity.callResetStretch(activity);
				StretchActivity.callSetStretchMode(activity, false);
			} else
				activity.finish();
			break;

		case R.id.save_and_share_btn:
			ClickTracker.trackEvent(activity, "save");
			// The dialog is stored in the activity first, so ImageSaveListener can dismiss it when
			// saving ends.
			StretchActivity.setProgressDialog(activity, new ProgressDialog(activity));
			StretchActivity.getProgressDialog(activity).setMessage("正在保存图片,请稍候...");
			StretchActivity.getProgressDialog(activity).show();
			StretchActivity.getStretchImage(activity).save(new ImageSaveListener(this));
			break;
		case R.id.stretch_btn:
			ClickTracker.trackEvent(activity, "stretch");
			StretchActivity.callApplyStretch(activity);
			break;
		case R.id.confirm_btn:
			ClickTracker.trackEvent(activity, "save_stretch");
			StretchActivity.getDoneButton(activity).setVisibility(View.VISIBLE);
			StretchActivity.getCancelButton(activity).setVisibility(View.INVISIBLE);
			StretchActivity.callSaveStretchImage(activity);
			break;
			
			// 以下这些都是菜单栏按钮
		case R.id.rotate_btn:
			ClickTracker.trackEvent(activity, "rotate");
			// Each tap adds 90 to the recorded degree and reloads the image; for example, 90
			// becomes 180.
			StretchActivity.callLoadImage(activity, StretchActivity.getCurrentDegree(activity) + 90);
			break;
		case R.id.help:
			ClickTracker.trackEvent(activity, "help");
			Intent intent = new Intent(activity, GuideActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.child_free:
		case R.id.super_model:
		case R.id.golden_ratio:
		case R.id.short_foot_cat:
			ToolTag item = (ToolTag) view.getTag();
			// Tapping the already selected item clears the selection to -1 and skips tracking, but
			// it still goes on to the lock check and restyling below.
			if (StretchActivity.getSelectedMenu(activity) == view.getId()) {
				StretchActivity.setSelectedMenu(activity, -1);
			} else {
				ClickTracker.trackEvent(activity, item.eventName);
			}
			// A locked item shows the unlock dialog unless preferences say the app is unlocked,
			// and on that path the style is not applied.
			if (item.locked && !PrefsStore.isUnlocked(activity)) {
				ActionReporter.showUnlockDialog(activity, new UnlockDialogListener(this));
			}
			else {
				StretchActivity.callUpdateMenuItems(activity, view.getId());

				StretchActivity.getStretchImage(activity).stylizeByStatureRatio(item.ratio);
			}

			break;
		}
	}
}
