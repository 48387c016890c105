/*
 * Shows a web page whose address comes from the intent's "uri" extra, inside a title-less window
 * with its own title view and back button. onCreate passes this activity to a WebToolbarListener
 * for the back button, a WebTitleChromeClient and a WebPageClient, and getTitleView exposes the
 * private title view to other classes.
 */
package com.zenravio.spring.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenravio.spring.R;

import unnamed.Logger;
import unnamed.WebPageClient;
import unnamed.WebTitleChromeClient;
import unnamed.WebToolbarListener;

/**
 * 网页页面
 */
public class WebActivity extends FragmentActivity {

	/**
	 * Shared through getLogTag.
	 */
	private static final String TAG = WebActivity.class.getSimpleName();

	private String url;

	private WebView webView; // 网页
	private TextView titleView; // 网页标题
	private View backButton; // 退出

	// 退出操作
	private View.OnClickListener backClickListener = new WebToolbarListener(this);

	// 网页标题的更新
	private WebChromeClient chromeClient = new WebTitleChromeClient(this);

	// 网页加载处理
	private WebViewClient viewClient = new WebPageClient(this);

	public static TextView getTitleView(WebActivity activity) {
		return activity.titleView;
	}

	public static String getLogTag() {
		return TAG;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.activity_web);

		Intent intent = getIntent();
		// If the extra is missing or empty, url keeps its null default, and that null is what
		// loadUrl receives below.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("uri"))) {
			url = intent.getStringExtra("uri");
		}
		Logger.debug(TAG, "uri:" + url);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(backClickListener);

		titleView = (TextView) findViewById(R.id.title);

		webView = (WebView) findViewById(R.id.webView);

		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();

		// 设置webview属性
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); // 支持JS
		// Together with JavaScript support, this lets page scripts open windows without a user
		// gesture.
		ws.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 普通排版
		ws.setSupportZoom(true); // 支持网页缩放
		ws.setUseWideViewPort(true); // 使用宽视口

		// Both clients are attached before loadUrl, so they receive the callbacks for the first
		// page load.
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);
		webView.loadUrl(url);
	}
}
