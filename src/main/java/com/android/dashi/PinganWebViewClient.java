/*
 * Adds nothing to its parent, so links are routed exactly as there.
 */
package com.android.dashi;

import android.app.Activity;

public class PinganWebViewClient extends Button6WebViewClient {
	public PinganWebViewClient(Activity activity) {
		super(activity);
	}
}
