/*
 * Receives the outcome of saving the stretch image. On success it closes the progress dialog,
 * opens the share screen with the saved path and asks the activity to scan the file. On failure it
 * shows a toast and closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.zenravio.spring.activity.ShareActivity;
import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.widget.StretchImageView;

class ImageSaveListener implements StretchImageView.OnImageSavedListener {
	final StretchToolbarListener owner;

	ImageSaveListener(StretchToolbarListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSaved(String path) {
		// Null-checked because the activity's dialog field may be empty.
		if (StretchActivity.getProgressDialog(owner.activity) != null)
			StretchActivity.getProgressDialog(owner.activity).dismiss();
		Intent intent = new Intent(owner.activity, ShareActivity.class);
		intent.putExtra("share_image_path", path);
		owner.activity.startActivityForResult(intent, 0);
		StretchActivity.callScanFile(owner.activity, path);
	}

	@Override
	public void onFail() {
		Toast.makeText(owner.activity, "图片保存失败", Toast.LENGTH_SHORT).show();
		if (StretchActivity.getProgressDialog(owner.activity) != null)
			StretchActivity.getProgressDialog(owner.activity).dismiss();
	}
}
