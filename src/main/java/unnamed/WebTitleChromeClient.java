/*
 * Copies each page title the WebView reports into the web activity's title view, and logs it as
 * well.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenravio.spring.activity.WebActivity;

public class WebTitleChromeClient extends WebChromeClient {

	final WebActivity activity;

	public WebTitleChromeClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Logger.debug(WebActivity.getLogTag(), "onReceivedTitle, title:" + title);
		WebActivity.getTitleView(activity).setText(title);
	}

}
