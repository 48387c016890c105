/*
 * Immutable bundle of text, url, title and image that SharingDialog.share reads; it handles a null
 * url and a null image.
 */
package unnamed;

import android.graphics.Bitmap;

public class ShareContent {
	final String text;
	final String url;
	final String title;
	final Bitmap image;

	public ShareContent(String text, String url, String title, Bitmap image) {
		this.text = text;
		this.url = url;
		this.title = title;
		this.image = image;
	}
}
