/*
 * Robolectric tests for the notice shown during SDK init. Each test publishes a notice, or none,
 * on the NoticeServer stub, runs lgInit, and polls with SdkMgrTest.waitFor because the request
 * finishes off the main thread. An html notice must appear as plain text in an AlertDialog, and a
 * url notice must load in a JavaScript-enabled WebView. With no notice, one result is logged and
 * no dialog appears.
 */
package com.lorlatia.lgsdk.base;

import static com.lorlatia.lgsdk.base.SdkMgrTest.logged;
import static com.lorlatia.lgsdk.base.SdkMgrTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.lgsdk.NoticeServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private NoticeServer server;

	@Before
	public void setUp() throws Exception {
		server = new NoticeServer();
		// Every test starts SdkMgr on a freshly built activity.
		SdkMgr.init(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AlertDialog startUp() throws Exception {
		SdkMgr.getInst().lgInit(new OnFinishInitListener() {
			@Override
			public void finishInit(int errCode) {
			}
		});
		// The dialog appears only after the notice request answers, so the test polls for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void htmlNoticeShowsAsText() throws Exception {
		server.publish("html", "Maintenance", "Servers <b>open</b> at 10:00");
		AlertDialog dialog = startUp();
		assertTrue(dialog.isShowing());
		assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
		// The <b> tags are gone, so the html markup is rendered to text rather than shown raw.
		assertEquals("Servers open at 10:00", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void urlNoticeLoadsItsPageInAWebView() throws Exception {
		server.publish("url", "Event", "http://127.0.0.1:18300/event.html");
		AlertDialog dialog = startUp();
		// The dialog's custom view must be a ViewGroup whose first child is the WebView.
		WebView page = (WebView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertEquals("http://127.0.0.1:18300/event.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void noNoticeNoDialog() throws Exception {
		SdkMgr.getInst().lgInit(new OnFinishInitListener() {
			@Override
			public void finishInit(int errCode) {
			}
		});
		// With no notice nothing visible happens, so the test waits for the single logged result
		// line instead.
		waitFor(() -> logged("request notice result:") == 1);
		// One more idle runs anything posted after the log line, so a late dialog would exist
		// before the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
