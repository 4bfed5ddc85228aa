/*
 * Drives SdkMgr through the calls the host activity makes. start mirrors onCreate: it sets a fixed
 * ANDROID_ID, a float button position and the cocos2d flag. initSdk mirrors the init whose
 * callback registers this class as login, logout, order and exit listener, and every callback is
 * recorded in calls, with the thread for logins. waitFor and logged are shared with the other SDK
 * tests: the first polls the main looper, the second counts ShadowLog messages containing a text.
 */
package com.lorlatia.lgsdk.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkMgrTest implements OnLoginDoneListener, OnLogoutDoneListener, OnOrderCheckListener, OnExitListener {
	/**
	 * Copy-on-write because callbacks can arrive on the GL thread or a caller thread while the
	 * test reads the list.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	private Activity activity;

	/** Runs the main looper until done holds (at most 5 s). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Sleeping lets background threads progress, and idling runs what they posted to the main
		// looper. The final assert turns a timeout into a test failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Counts log lines of every tag whose message contains text. Counts grow over a test, so
	 * assertions compare cumulative totals.
	 */
	static int logged(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) n++;
		}
		return n;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a private field of the instance's runtime class by reflection. getDeclaredField does
	 * not search superclasses, so the field must be declared on that class.
	 */
	private static Object field(String name) throws Exception {
		Field f = SdkMgr.getInst().getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(SdkMgr.getInst());
	}

	// as AppActivity.onCreate
	private void start(Activity host) {
		// A fixed ANDROID_ID gives a known device id, which login turns into the UIN.
		Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		SdkMgr.init(host);
		SdkMgr.getInst().setPropInt("FLOAT_BTN_POS", 2);
		SdkMgr.getInst().setPropStr("iscocos2d", "true");
	}

	// as AppActivity.initSdk
	private int initSdk() {
		// Stays -1 if the init callback has not run by the time idle returns.
		final int[] result = {-1};
		SdkMgr.getInst().lgInit(new OnFinishInitListener() {
			@Override
			public void finishInit(int finishCode) {
				result[0] = finishCode;
				SdkMgr.getInst().setLoginListener(SdkMgrTest.this, 1);
				SdkMgr.getInst().setLogoutListener(SdkMgrTest.this, 1);
				SdkMgr.getInst().setOrderListener(SdkMgrTest.this, 1);
				SdkMgr.getInst().setExitListener(SdkMgrTest.this, 1);
			}
		});
		idle();
		return result[0];
	}

	private static String thread() {
		// Returns "ui" for the main looper thread, otherwise the thread's own name, such as
		// GLThread or caller.
		return Looper.getMainLooper().isCurrentThread() ? "ui" : Thread.currentThread().getName();
	}

	@Override
	public void loginDone(int errCode) {
		calls.add("loginDone " + errCode + " " + thread());
	}

	@Override
	public void logoutDone(int errCode) {
		calls.add("logoutDone " + errCode);
	}

	@Override
	public void orderCheckDone(OrderInfo orderInfo) {
		calls.add("orderCheckDone " + orderInfo.getOrderId());
	}

	@Override
	public void orderConsumeDone(OrderInfo orderInfo) {
		calls.add("orderConsumeDone " + orderInfo.getOrderId());
	}

	@Override
	public void onOpenExitViewFailed() {
		calls.add("onOpenExitViewFailed");
	}

	@Override
	public void exitApp() {
		calls.add("exitApp");
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		start(activity);
	}

	@Test
	public void initSetsFeaturesAndPlacesTheFloatButton() throws Exception {
		// 5 replaces the 2 set in start; with it the button lands at 100, 50.
		SdkMgr.getInst().setPropInt("FLOAT_BTN_POS", 5);
		assertEquals(OnFinishInitListener.OK, initSdk());
		assertTrue(SdkMgr.getInst().hasFeature("FEATURE_NEED_UNITED_LOGIN"));
		assertFalse(SdkMgr.getInst().hasFeature("FEATURE_HAS_LOGOUT"));
		assertEquals(100.0, (Double) field("btnX"), 0);
		assertEquals(50.0, (Double) field("btnY"), 0);
		assertEquals(1, logged("try createFloatButton"));
		// AppActivity inits again on login code 6: the button made the first time is shown
		initSdk();
		assertEquals(1, logged("try createFloatButton"));
		assertEquals(1, logged("try showFloatButton"));
	}

	@Test
	public void loginMakesTheDeviceIdTheUin() {
		initSdk();
		SdkMgr.getInst().lgLogin();
		idle();
		// Login reports success on the main thread, because initSdk registered the listener with
		// mode 1.
		assertEquals(asList("loginDone 0 ui"), calls);
		SdkBase sdk = SdkMgr.getInst();
		assertEquals("a1b2c3d4", sdk.getPropStr("UIN"));
		assertTrue(sdk.hasLogin());
		assertEquals("a1b2c3d4", sdk.getLoginUid());
		assertEquals("weixin_platform", sdk.getChannel());
		assertEquals("weixin_platform", sdk.getAppChannel());
		assertEquals("android", sdk.getPlatform());
		// AppActivity.LoginRec shows the float button
		sdk.lgSetFloatBtnVisible(true);
		idle();
		assertEquals(1, logged("try showFloatButton"));
	}

	@Test
	public void logoutResetsTheLoginAndReportsIt() {
		initSdk();
		SdkMgr.getInst().lgLogin();
		SdkMgr.getInst().lgLogout();
		idle();
		assertEquals(asList("loginDone 0 ui", "logoutDone 0"), calls);
		assertFalse(SdkMgr.getInst().hasLogin());
		assertEquals("", SdkMgr.getInst().getLoginUid());
	}

	@Test
	public void roleDataGoesIntoTheChannelsRoleJson() {
		initSdk();
		// AppActivity's "SubmitExtendData" with "7#Wolf#3#1#s1#1700000000"
		String[] data = "7#Wolf#3#1#s1#1700000000".split("#", 8);
		SdkMgr.getInst().setUserInfo("USERINFO_UID", data[0]);
		SdkMgr.getInst().setUserInfo("USERINFO_NAME", data[1]);
		SdkMgr.getInst().setUserInfo("USERINFO_GRADE", data[2]);
		SdkMgr.getInst().setUserInfo("USERINFO_HOSTID", data[3]);
		SdkMgr.getInst().setUserInfo("USERINFO_HOSTNAME", data[4]);
		SdkMgr.getInst().setUserInfo("USERINFO_ROLE_CTIME", data[5]);
		SdkMgr.getInst().lgUpLoadUserInfo();
		idle();
		// The creation time is written as a JSON number, while the other fields stay strings.
		assertEquals(1, logged("upLoadUserInfo, info={\"roleId\":\"7\",\"roleName\":\"Wolf\",\"roleLevel\":\"3\","
				+ "\"zoneId\":\"1\",\"zoneName\":\"s1\",\"roleCTime\":1700000000}"));
		assertEquals("Wolf", SdkMgr.getInst().getPropStr("USERINFO_NAME"));
	}

	private static OrderInfo order(String id) {
		OrderInfo order = new OrderInfo("gem_60");
		order.setOrderId(id);
		order.setCount(1);
		order.setProductCurrentPrice(6f);
		order.setOrderDesc("60 gems");
		return order;
	}

	@Test
	public void pendingOrdersAreCheckedAgainUntilDropped() {
		initSdk();
		SdkBase sdk = SdkMgr.getInst();
		// Each check logs once. CheckPayOrders resends every order still held, so 2 becomes 4;
		// after o1 is deleted only o2 is resent, giving 5.
		sdk.lgCheckOrder(order("o1"));
		sdk.lgCheckOrder(order("o2"));
		idle();
		assertEquals(2, logged("lg_platform checkOrder"));
		sdk.CheckPayOrders();
		idle();
		assertEquals(4, logged("lg_platform checkOrder"));
		sdk.DelNativeOrderID("o1");
		sdk.CheckPayOrders();
		idle();
		assertEquals(5, logged("lg_platform checkOrder"));
		// the weixin channel reports no result, so no order is ever paid
		assertTrue(calls.isEmpty());
	}

	@Test
	public void exitWithoutAnExitView() throws Exception {
		initSdk();
		SdkBase sdk = SdkMgr.getInst();
		assertFalse(sdk.hasFeature("FEATURE_EXIT_VIEW"));
		sdk.lgOpenExitView();
		idle();
		assertEquals(asList("onOpenExitViewFailed"), calls);
		// Repeated calls give the same id. With ANDROID_ID null, the id falls back to
		// unknown_device.
		assertEquals(sdk.getDeviceUuid(false), sdk.getDeviceUuid(false));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("unknown_device", sdk.getDeviceUuid(false));
		sdk.exit();
		idle();
		assertEquals(1, logged("lg_platform exit"));
		// Exit resets floatingBtnCreated and calls no listener; calls still holds only the earlier
		// failure.
		assertFalse((Boolean) field("floatingBtnCreated"));
		assertEquals(asList("onOpenExitViewFailed"), calls);
		SdkMgr.destroyInst();
		assertNull(SdkMgr.getInst());
	}

	@Test
	public void listenersRunInTheThreadModeTheyWereSetWith() throws Exception {
		// Restarts the SDK on a Cocos2dxActivity. With it, the GL-mode callback below runs on a
		// thread named GLThread.
		start(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
		initSdk();
		final SdkBase sdk = SdkMgr.getInst();
		sdk.setLoginListener(this, ConstProp.LISTENER_CB_GL);
		sdk.lgLogin();
		idle();
		// GL-mode delivery is asynchronous, so the test polls instead of reading right after idle.
		waitFor(() -> calls.size() == 1);
		sdk.setLoginListener(this, ConstProp.LISTENER_CB_UI);
		sdk.lgLogin();
		idle();
		sdk.setLoginListener(this, ConstProp.LISTENER_CB_CALLER);
		// loginDone is called from a thread named "caller", and caller mode runs the listener on
		// that same thread.
		Thread caller = new Thread(() -> sdk.loginDone(0), "caller");
		caller.start();
		caller.join();
		assertEquals(asList("loginDone 0 GLThread", "loginDone 0 ui", "loginDone 0 caller"), calls);
	}
}
