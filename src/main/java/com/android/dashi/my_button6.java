/*
 * Loads one remote page into a WebView with JavaScript, DOM storage and database storage on, and
 * adds back-key and menu handling around it. The back key walks the WebView's history first. Once
 * there is none left, it takes a second press within two seconds to finish the activity and end
 * the process. The menu shows an info toast or opens a plain-text share chooser.
 */
package com.android.dashi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class my_button6 extends ActionBarActivity {
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always fall outside the two-second window.
	 */
	private long lastBackPressedTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate);
		WebView webView = (WebView) this.findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); // 激活执行JavaScript
		ws.setJavaScriptCanOpenWindowsAutomatically(true); // 可以打开js中window
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		webView.loadUrl("http://www.95590.cn/cpsg/gcbj/index.shtml");
		// Replaces the plain WebViewClient installed above, so this client gets the page's
		// navigation callbacks from here on.
		webView.setWebViewClient(new Button6WebViewClient(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 重写返回键功能,实现浏览器返回功能
		WebView webView;
		webView = (WebView) this.findViewById(R.id.webView1);
		// Each back press steps the page back while it has history; then the exit check runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the toast shown at time T, a press at T+1500 gives 1500, not over 2000, so the
			// app closes; a press at T+2500 shows the toast again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次返回", Toast.LENGTH_SHORT)
						.show();
				lastBackPressedTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(0);
			}
			return false;

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Toast.makeText(this, "Author：Ming Chen \n E-Mail：contact@mail.example",
					Toast.LENGTH_SHORT).show();

		}
		if (id == R.id.tuijianfriend) {// 分享给朋友
			Intent forwardIntent = new Intent(Intent.ACTION_SEND);
			forwardIntent.setType("text/plain");
			forwardIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			forwardIntent.putExtra(Intent.EXTRA_TEXT,
					"<车宝违章查询>这个东东真不错，你可以下载试试哦");

			forwardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser lets the user pick the receiving app and uses the activity title as its
			// heading.
			startActivity(Intent.createChooser(forwardIntent, getTitle()));
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
