/*
 * Handles the unlock dialog. On the negative button it marks the app unlocked in preferences
 * straight away, before sharing, then shares fixed text with a thumbnail through the activity's
 * share dialog. Other buttons do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.BitmapFactory;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.component.GenericDialog;

class UnlockDialogListener implements GenericDialog.OnDialogClickListener{
	final StretchToolbarListener owner;

	UnlockDialogListener(StretchToolbarListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDialogClick(int btnId) {
		if (btnId == Dialog.BUTTON_NEGATIVE) {// 点分享
			Logger.debug(StretchActivity.getLogTag(), "share to unlock");
			PrefsStore.setUnlocked(owner.activity);
			ShareContent shareContent = new ShareContent("终于发现为什么别人都可以拥有大长腿的美照，推荐这款拍照利器。", "http://share.example/wap-unlock.html", "终于发现为什么别人都可以拥有大长腿的美照，推荐这款拍照利器。", BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.ic_share_thumb));
			StretchActivity.getShareDialog(owner.activity).share(shareContent);
		}
	}
}
