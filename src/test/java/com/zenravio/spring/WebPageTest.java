/*
 * Robolectric tests that start WebActivity with a "uri" extra and drive it through its web view.
 * The web view must load that URL with JavaScript and zoom support on. A title reported through
 * the web view's chrome client must appear in the title view. A link passed to its web view client
 * must be loaded in the same view. The back view must finish the activity. A second test starts
 * the activity with no extra and checks only that it does not finish.
 */
package com.zenravio.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenravio.spring.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void loadsPageShowsTitleFollowsLinksAndCloses() {
        Intent intent = new Intent().putExtra("uri", "http://localhost/help.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://localhost/help.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().supportZoom());

        // No real page loads under Robolectric, so the title callback is called directly on the
        // chrome client the activity installed.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Help");
        assertEquals("Help", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // A true answer means the client handled the navigation itself; the next assertion shows
        // it did so by loading the new URL into the same web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/next.html"));
        assertEquals("http://localhost/next.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithoutUri() {
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        assertFalse(activity.isFinishing());
    }
}
