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
	public void onSaved(String rst) {
		if (StretchActivity.getProgressDialog(owner.activity) != null)
			StretchActivity.getProgressDialog(owner.activity).dismiss();
		Intent it = new Intent(owner.activity, ShareActivity.class);
		it.putExtra("share_image_path", rst);
		owner.activity.startActivityForResult(it, 0);
		StretchActivity.callScanFile(owner.activity, rst);
	}

	@Override
	public void onFail() {
		Toast.makeText(owner.activity, "图片保存失败", Toast.LENGTH_SHORT).show();
		if (StretchActivity.getProgressDialog(owner.activity) != null)
			StretchActivity.getProgressDialog(owner.activity).dismiss();
	}
}
