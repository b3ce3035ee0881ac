/*
 * Routes link clicks: http and https URLs load in the same WebView, and any other URL becomes an
 * ACTION_VIEW intent started from the held activity.
 */
package com.android.dashi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Button6WebViewClient extends WebViewClient {
	private Activity activity;

	public Button6WebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http:") || url.startsWith("https:")) {
			view.loadUrl(url); // 网页链接在本WebView中打开
			return true;
		}
		// tel:、mailto:、sms: 等链接交给手机处理
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// Both branches return true, so the WebView never loads a URL on its own.
		return true;
	}
}
