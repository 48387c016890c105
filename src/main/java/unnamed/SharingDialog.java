/*
 * Shares a ShareContent through the system chooser: the title becomes both the subject and the
 * chooser title, and the text and url, joined by a space, become the text. An image, when present,
 * is written as JPEG to share.jpg in the external cache folder and attached, which switches the
 * type to image/jpeg. If the file cannot be opened, the error is logged and the text is shared
 * alone.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares through the system share sheet (the social share SDK is not rebuilt).
 */
public class SharingDialog {
	private static final String TAG = SharingDialog.class.getSimpleName();

	private final Activity activity;

	public SharingDialog(Activity activity) {
		this.activity = activity;
	}

	public void share(ShareContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, content.title);
		send.putExtra(Intent.EXTRA_TEXT, content.url == null ? content.text : content.text + " " + content.url);
		send.setType("text/plain");
		if (content.image != null) {
			// The same file name is reused, so each share overwrites the previous image.
			File file = new File(activity.getExternalCacheDir(), "share.jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				content.image.compress(Bitmap.CompressFormat.JPEG, 90, out);
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				send.setType("image/jpeg");
			} catch (IOException e) {
				Logger.logError(TAG, e);
			}
		}
		activity.startActivity(Intent.createChooser(send, content.title));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; this class starts nothing for a result.
		Logger.debug(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
	}
}
