/*
 * Logs page start, page finish and load errors for the web screen, and keeps link navigation
 * inside the same WebView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenravio.spring.activity.WebActivity;

public class WebPageClient extends WebViewClient {

	final WebActivity activity;

	public WebPageClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.debug(WebActivity.getLogTag(), "onPageStarted, url:" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug(WebActivity.getLogTag(), "onPageFinished, url:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.debug(WebActivity.getLogTag(), "onReceivedError, url:" + failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		Logger.debug(WebActivity.getLogTag(), "shouldOverrideUrlLoading, url:" + url);
		// Loading the URL here and returning true makes every link open in this WebView rather
		// than being handed elsewhere; the superclass result is not used.
		view.loadUrl(url);
		return true;
	}
}
