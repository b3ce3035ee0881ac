/*
 * Runs the same Robolectric checks once for each of two activities, each paired with the first URL
 * it should load and the exact WebViewClient class it should install. Before every test the
 * activity is found through its launcher intent, built and resumed, and its WebView is looked up.
 * The tests then drive it through shadows: link routing, back-key history and double-press exit,
 * and the options menu's about and share items.
 */
package com.android.dashi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Both activities' jobs, each activity started from its launcher entry. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class QuotePageTest {
	/**
	 * Each row is activity class, expected URL and expected client class, and the name pattern
	 * labels each run by its activity class.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> activities() {
		return Arrays.asList(new Object[][] {
				{ my_button6.class, "http://www.95590.cn/cpsg/gcbj/index.shtml", Button6WebViewClient.class },
				{ pingan.class, "http://www.p116.com/app/tg/chexianjsq.html", PinganWebViewClient.class } });
	}

	private final Class<? extends ActionBarActivity> activityClass;
	private final String url;
	private final Class<?> clientClass;
	private ActionBarActivity activity;
	private WebView webView;

	public QuotePageTest(Class<? extends ActionBarActivity> activityClass, String url, Class<?> clientClass) {
		this.activityClass = activityClass;
		this.url = url;
		this.clientClass = clientClass;
	}

	@Before
	public void launch() {
		// Only activities with a MAIN/LAUNCHER filter in the manifest are returned, so an activity
		// without that entry fails here instead of being built directly.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.equals(activityClass.getName())) {
				main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
				// setup() runs create, start and resume, so the layout is inflated before any test
				// reads the WebView.
				activity = Robolectric.buildActivity(activityClass, main).setup().get();
				webView = (WebView) activity.findViewById(R.id.webView1);
				return;
			}
		}
		fail("no launcher entry");
	}

	@Test
	public void opensQuotePage() {
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertEquals("车险计算器", activity.getSupportActionBar().getTitle());
		WebSettings ws = webView.getSettings();
		assertTrue(ws.getJavaScriptEnabled() && ws.getJavaScriptCanOpenWindowsAutomatically()
				&& ws.getDatabaseEnabled() && ws.getDomStorageEnabled());
		// assertSame rather than instanceof, because the second row's client extends the first
		// row's class and would pass an instanceof check.
		assertSame(clientClass, shadowOf(webView).getWebViewClient().getClass());
	}

	@Test
	public void webLinksStayAndOtherLinksGoToThePhone() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Web links load in place: the last loaded URL becomes the https one and no activity is
		// started.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.example.com/a"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.com/b"));
		assertEquals("https://www.example.com/b", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A tel: link starts an ACTION_VIEW intent with the same URI and leaves the last loaded
		// URL unchanged.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:95590"));
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:95590", call.getDataString());
		assertEquals("https://www.example.com/b", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backWalksThePageBackThenExitsOnASecondPressWithin2000ms() throws Exception {
		// Three history entries allow two steps back, so the third press finds no history and
		// shows the exit toast instead of finishing.
		shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).pushEntryToHistory("http://www.example.com/a");
		shadowOf(webView).pushEntryToHistory("http://www.example.com/b");
		assertTrue(back());
		assertTrue(back());
		assertFalse(back());
		assertEquals(2, shadowOf(webView).getGoBackInvocations());
		assertEquals("再按一次返回", ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the 2000 ms window, so the next press counts as a first press again: a
		// second toast, still not finishing.
		Thread.sleep(2100);
		assertFalse(back());
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());

		// A press within the window is expected to exit the process. checkExit throws so the test
		// JVM survives, and the empty checkPermission lets every other check pass, including the
		// reset to null.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			back();
			fail("the process did not exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// finish() must run before the exit attempt, because the exception cuts the key handler
		// short.
		assertTrue(activity.isFinishing());
	}

	private boolean back() {
		return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private Menu menu() {
		// A PopupMenu supplies a real Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, webView).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void aboutShowsTheAuthor() {
		Menu menu = menu();
		activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		assertEquals("Author：Ming Chen \n E-Mail：contact@mail.example", ShadowToast.getTextOfLatestToast());
		// An item the activity does not know must be reported as unhandled.
		assertFalse(activity.onOptionsItemSelected(menu.add("other")));
	}

	@Test
	public void recommendSharesThroughAChooser() {
		assertTrue(activity.onOptionsItemSelected(menu().findItem(R.id.tuijianfriend)));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("车险计算器", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("<车宝违章查询>这个东东真不错，你可以下载试试哦", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
