/*
 * Tests the retrieve-user steps that lgInit runs when the RETRIEVE_USER prop is 1. The first start
 * registers the device and stores its id and key in the LGSdk_SP preferences, then fetches a
 * config. A later start opens the bind page in the browser with those credentials, and an uploaded
 * role reaches the RetrieveServer stub under the device id. Other tests check that an HTML answer
 * is logged as an error for both steps, and that without the prop nothing is requested.
 */
package com.lorlatia.lgsdk.base;

import static com.lorlatia.lgsdk.base.SdkMgrTest.logged;
import static com.lorlatia.lgsdk.base.SdkMgrTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.LoopbackServer;
import stubs.lgsdk.RetrieveServer;

@RunWith(RobolectricTestRunner.class)
public class RetrieveUserTest {
	private RetrieveServer server;
	private Activity activity;
	/**
	 * These tests do not check the init result code.
	 */
	private final OnFinishInitListener ignore = new OnFinishInitListener() {
		@Override
		public void finishInit(int errCode) {
		}
	};

	@Before
	public void setUp() throws Exception {
		server = new RetrieveServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkMgr.init(activity);
		SdkMgr.getInst().setPropStr("GAMEID", "g15");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Uploads a fixed role (uid 7, name Wolf, grade 3). The device test later finds this role on
	 * the stub server, keyed by the device id.
	 */
	private static void submitRole() {
		SdkMgr.getInst().setUserInfo("USERINFO_UID", "7");
		SdkMgr.getInst().setUserInfo("USERINFO_NAME", "Wolf");
		SdkMgr.getInst().setUserInfo("USERINFO_GRADE", "3");
		SdkMgr.getInst().setUserInfo("USERINFO_HOSTID", "1");
		SdkMgr.getInst().setUserInfo("USERINFO_HOSTNAME", "s1");
		SdkMgr.getInst().setUserInfo("USERINFO_ROLE_CTIME", "1700000000");
		SdkMgr.getInst().lgUpLoadUserInfo();
	}

	@Test
	public void deviceConfigAndLoginSteps() throws Exception {
		SdkMgr.getInst().setPropInt("RETRIEVE_USER", 1);
		final SharedPreferences sp = activity.getSharedPreferences("LGSdk_SP", Context.MODE_PRIVATE);
		SdkMgr.getInst().lgInit(ignore);
		// Waits for both the stored key and one logged config result, because the device step and
		// the config answer can finish in either order.
		waitFor(() -> !sp.getString("LGSdkDeviceKey_key", "").isEmpty()
				&& logged("requestRetrieveUser4Config result:") == 1);
		String id = sp.getString("LGSdkDeviceId_key", "");
		String key = sp.getString("LGSdkDeviceKey_key", "");
		// Drains every activity the first start opened, so the next assertion sees only the second
		// start's intent.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// the first config answer may come after the device step: then it opened the page already
		}
		// next start: the device is known, so the bind page opens in the browser
		SdkMgr.getInst().lgInit(ignore);
		// The browser start comes after the config answer, so the test polls for it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The bind URL carries the stored id and key. Only one device request URL is logged across
		// both starts, so the second start reused the stored device.
		assertEquals("http://127.0.0.1:18301/bind?device_id=" + id + "&device_key=" + key, browser.getDataString());
		assertEquals(1, logged("requestRetrieveUser4Device url:"));

		submitRole();
		// The role upload is asynchronous, so the test polls the stub until the role under this
		// device id exists.
		waitFor(() -> server.role(id) != null);
		JsonObject role = server.role(id);
		assertEquals("Wolf", role.get("nickname").getAsString());
		assertEquals("3", role.get("grade").getAsString());
	}

	@Test
	public void anAnswerThatIsNoObjectIsAnError() throws Exception {
		// Stops the regular stub so the LoopbackServer below can take over the same retrieve
		// setting.
		server.stop();
		LoopbackServer page = new LoopbackServer(LoopbackServer.setting("lgsdk", "retrieve")) {{
			// Every request gets a 200 answer with an HTML body. Both steps must log this as an
			// error exactly once.
			route(setting("lgsdk", "retrieve"), exchange -> reply(exchange, 200, "<html>busy</html>"));
		}};
		try {
			SdkMgr.getInst().setPropInt("RETRIEVE_USER", 1);
			SdkMgr.getInst().lgInit(ignore);
			waitFor(() -> logged("requestRetrieveUser4Device:") == 1 && logged("requestRetrieveUser4Config:") == 1);
		} finally {
			// The finally block frees the server even when the wait fails, so later tests can
			// start theirs.
			page.stop();
		}
	}

	@Test
	public void stepsWaitForTheRetrieveUserProp() {
		SdkMgr.getInst().lgInit(ignore);
		submitRole();
		// Runs anything the calls posted before asserting that nothing happened.
		shadowOf(Looper.getMainLooper()).idle();
		// No request of either step is logged, only the single "not open" line, and no browser is
		// started.
		assertEquals(0, logged("requestRetrieveUser4"));
		assertEquals(1, logged("RetrieveUser not open"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
