/*
 * Boots AppActivity through GameHost and drives it the way the game side does. command sends a
 * named message with its arguments, sent lists every value already sent back under a name, and
 * awaitGame waits for the next one. GameHost takes an optional deep-link URI and a flag; with
 * false, the host walks through the permission prompts first. The tests cover startup, synchronous
 * and asynchronous commands, sign-in and share through UMShareAPI, photo picking, deep links,
 * payment through a stub server, SDK callbacks, the lifecycle and volume. UMShareAPI profiles are
 * static, so close clears every platform's profile after each test.
 */
package org.cocos2dx.lua;

import static java.util.Arrays.asList;
import static org.cocos2dx.lua.GameHost.awaitGame;
import static org.cocos2dx.lua.GameHost.command;
import static org.cocos2dx.lua.GameHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lg.wolf48.R;
import com.lorlatia.lgsdk.base.OrderInfo;
import com.lorlatia.lgsdk.base.SdkMgr;
import com.torlevel.androidtools.activity.AlipayActivity;
import com.torlevel.androidtools.activity.PayListActivity;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.bean.BaseDevice;
import com.torlevel.bean.SMSStatusBean;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private GameHost host;

    @After
    public void close() {
        if (host != null) {
            host.close();
        }
        // Profiles set through setProfile outlive the test, so every platform's entry is reset to
        // null.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setProfile(platform, null);
        }
    }

    private static boolean logged(String tag, String text) {
        // Looks for any log line under the tag whose message contains the text; the tests use it
        // to see calls into analytics and SDKs that only log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private Intent started() {
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void startInitsTheAppAndTheHostAndTellsTheGameWhenTheSdkIsReady() throws Exception {
        host = new GameHost(null, true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(logged("UMConfigure", "init"));
        // The game's frame layout is the first child of the content view, and the room view starts
        // detached.
        assertSame(host.activity.mFrameLayout, ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0));
        assertNull(host.room().getRoomView().getParent());
        // The SDK manager is told it runs under cocos2d through the iscocos2d property.
        assertEquals("true", SdkMgr.getInst().getPropStr("iscocos2d"));
        // Analytics start with the app id and the channel named in the log.
        assertTrue(logged("TalkingDataGA", "init YOUR_TALKINGDATA_APP_ID 9you_official"));
        // The default memory info makes the host send one DeviceMark of "0"; with 2 GB, as in the
        // low-end test, nothing is sent.
        assertEquals(asList("0"), sent("DeviceMark"));
        // The SDK's init result reaches the game as LoginInitSdkRec with an empty value.
        assertEquals("", awaitGame("LoginInitSdkRec"));
    }

    @Test
    public void aFirstStartAsksEachPermissionInTurnAndThePhoneStateStartsTheSdk() throws Exception {
        host = new GameHost(null, false);
        // Granting as a user answers each prompt as it appears and returns the permissions in the
        // order they were asked.
        assertEquals(asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE), host.grantAsAUser());
        // The SDK init message arriving after the phone-state grant shows that the SDK started.
        awaitGame("LoginInitSdkRec");
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionClosesTheHost() throws Exception {
        host = new GameHost(null, false);
        // The first prompt is for audio recording; denying it finishes the activity.
        assertEquals(Manifest.permission.RECORD_AUDIO, host.answer(PackageManager.PERMISSION_DENIED));
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void aDeviceWithEnoughMemoryIsNotMarkedLowEnd() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 MB of total memory, 2147483648 bytes, is enough that no DeviceMark is sent.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        host = new GameHost(null, true);
        assertTrue(sent("DeviceMark").isEmpty());
    }

    @Test
    public void synchronousCommandsAnswerAtOnce() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        host = new GameHost(null, true);
        // GetMacAddress answers with the ANDROID_ID set above.
        assertEquals("a1b2c3", AppActivity.onSynEventMsg(new String[]{"GetMacAddress"}));
        assertEquals("weixin_platform", AppActivity.onSynEventMsg(new String[]{"GetAppChannel"}));
        // Asking for the channel also sends SetLoginType with 3 to the game.
        assertEquals(asList("3"), sent("SetLoginType"));
        assertEquals("true", AppActivity.onSynEventMsg(new String[]{"IsDebugForBugly"}));
        assertEquals("", AppActivity.onSynEventMsg(new String[]{"GetSDPath"}));
        File patch = new File(Environment.getExternalStorageDirectory(), "com.lg.wolf48.test");
        assertTrue(patch.mkdirs());
        // Once the test-patch folder exists on external storage, IsTestPatch returns it with a
        // trailing separator.
        assertEquals(patch.getAbsolutePath() + File.separator, AppActivity.onSynEventMsg(new String[]{"IsTestPatch"}));
        assertEquals("", AppActivity.onSynEventMsg(new String[]{"CloseGame"}));
        // CloseGame answers empty and asks the platform SDK to exit, which shows only in its log.
        assertTrue(logged("LGSDK weixin_platform", "lg_platform exit"));
    }

    @Test
    public void gameLoginAnswersWithTheSessionAndDropsARepeatWithinOneAndAHalfSeconds() throws Exception {
        host = new GameHost(null, true);
        awaitGame("LoginInitSdkRec");
        command("GameLogin");
        // The second GameLogin arrives within one and a half seconds and is dropped, so only one
        // RespLoginSuccee reaches the game.
        command("GameLogin");
        String uin = SdkMgr.getInst().getDeviceUuid(false);
        // The reply joins the device UUID, the channel twice, the OS and two empty fields, all
        // separated by $.
        assertEquals(uin + "$weixin_platform$weixin_platform$android$$", awaitGame("RespLoginSuccee"));
        assertEquals(1, sent("RespLoginSuccee").size());
        command("GameLogout");
        // Logout answers through the log with code 0.
        assertTrue(logged("Wolf", "logout code:0"));
    }

    @Test
    public void webLinksToastsUserDataAndOrdersGoWhereTheGameSays() throws Exception {
        // Overriding the main-keys property before the host starts is part of the setup for the
        // HideSystemUI check at the end.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        host = new GameHost(null, true);
        command("OpenWeb", "http://127.0.0.1/web");
        // OpenWeb starts an activity with the page as its data; OpenLink starts a plain view
        // intent.
        assertEquals(Uri.parse("http://127.0.0.1/web"), started().getData());
        command("OpenLink", "http://127.0.0.1/link");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        command("Toast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Fields are separated by #. The fifth, s1, becomes the host name in the SDK's user info,
        // and the sixth is logged as the role's creation time.
        command("SubmitExtendData", "7#name#3#1#s1#1500000000");
        assertEquals("s1", SdkMgr.getInst().getUserInfo("USERINFO_HOSTNAME"));
        assertTrue(logged("LGSDK weixin_platform", "\"roleCTime\":1500000000"));
        command("LoginSuccess", "42", "bob");
        assertEquals("42", BaseDevice.getInstance().getUser().getId());
        // LoginSuccess takes the id, then the name; it sets the shared BaseDevice user and stores
        // the name where PreferencesUtil reads it.
        assertEquals("bob", new PreferencesUtil(host.activity).loadLoginUserName());

        OrderInfo order = new OrderInfo("p1");
        order.setOrderId("o1");
        SdkMgr.getInst().lgCheckOrder(order);
        command("CheckPayOrders");
        command("DelPayInfo", "o1");
        command("CheckPayOrders");
        // The expected count of two covers every checkOrder line logged under the SDK tag across
        // the direct check and the two CheckPayOrders, with o1 deleted between them.
        assertEquals(2, ShadowLog.getLogsForTag("LGSDK weixin_platform").stream().filter(i -> i.msg.contains("checkOrder")).count());

        View decor = host.activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        command("HideSystemUI");
        // HideSystemUI sets at least the hide-navigation flag on the decor view, which was cleared
        // first.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private static Map<String, String> profile(String... pairs) {
        Map<String, String> profile = new HashMap<>();
        // Arguments alternate key and value, so their count must be even.
        for (int i = 0; i < pairs.length; i += 2) {
            profile.put(pairs[i], pairs[i + 1]);
        }
        return profile;
    }

    @Test
    public void signInAnswersWithTheProfileOrEmptyWhenTheClientAppIsMissing() throws Exception {
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile("uid", "wx1", "name", "w", "gender", "男", "iconurl", "http://127.0.0.1/h.png"));
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, profile("uid", "q0", "unionid", "q1", "name", "q", "gender", "女"));
        host = new GameHost(null, true);
        command("LoginWX");
        JSONObject wx = new JSONObject(awaitGame("WeChatLoginRespInfo"));
        // The WeChat profile's uid is reported as union_id and its icon as head_url.
        assertEquals("wx1", wx.getString("union_id"));
        // Gender 男 comes back as sex "1", and 女, given for QQ, as "2".
        assertEquals("1", wx.getString("sex"));
        assertEquals("http://127.0.0.1/h.png", wx.getString("head_url"));
        command("LoginQQ");
        JSONObject qq = new JSONObject(awaitGame("QQLoginGetAccessToken"));
        // For QQ, the unionid, not the uid, is reported as open_id.
        assertEquals("q1", qq.getString("open_id"));
        assertEquals("2", qq.getString("sex"));
        command("LoginWeibo");
        // No Weibo client is installed, so the login answers empty and shows the install-client
        // toast.
        assertEquals("", awaitGame("WeiboLoginResult"));
        assertEquals("请先安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        command("LogOut", "WEIXIN");
    }

    @Test
    public void sharesHandTheWebPageToTheClientAppWithItsTitle() throws Exception {
        UMShareAPI.setProfile(SHARE_MEDIA.WEIXIN, profile("uid", "wx1"));
        UMShareAPI.setProfile(SHARE_MEDIA.QQ, profile("uid", "q1"));
        host = new GameHost(null, true);
        String[][] shares = {{"WeChatShare", "WEIXIN"}, {"WeChatZoneShare", "WEIXIN_CIRCLE"}, {"QQShare", "QQ"}};
        // Each share starts one activity whose extras carry the platform name and the page's
        // title, description and URL; the image argument is not checked.
        for (String[] share : shares) {
            command(share[0], "http://127.0.0.1/room", "title", "content", "http://127.0.0.1/t.png");
            Intent intent = started();
            assertEquals(share[1], intent.getStringExtra("platform"));
            assertEquals("title", intent.getStringExtra("title"));
            assertEquals("content", intent.getStringExtra("description"));
            assertEquals("http://127.0.0.1/room", intent.getStringExtra("url"));
        }
        command("WeiboShare", "http://127.0.0.1/room", "title", "content", "http://127.0.0.1/t.png");
        // Weibo starts nothing and shows the same install-client toast as its login.
        assertNull(started());
        assertEquals("请先安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }

    private static File photo(File file, int width, int height, String orientation) throws Exception {
        // Writes a blank JPEG of the given size and then tags it with the EXIF orientation, so the
        // code under test has to turn the picture by the tag.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file;
    }

    private static void assertSize(int width, int height, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Test
    public void pickedAndTakenPhotosAreResizedTurnedUprightAndReported() throws Exception {
        host = new GameHost(null, true);
        final File picked = photo(new File(host.activity.getCacheDir(), "picked.jpg"), 200, 100, "6");
        command("SelectImage");
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri item = Uri.parse("content://com.example.gallery/images/1");
        // The picked URI's cursor returns the JPEG's path for any column, which is how the
        // activity finds the file.
        shadowOf(host.activity.getContentResolver()).setCursor(item, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picked.getAbsolutePath(); }
            public void close() { }
        });
        shadowOf(host.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        // A 200x100 picture tagged with orientation 6 comes back as 100x200, turned upright by a
        // quarter turn.
        assertSize(100, 200, awaitGame("SelectImagePath"));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write("not a picture".getBytes());
        }
        // Invalid data must fail to decode here; otherwise the shadow would still make a bitmap
        // from the text.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(host.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        // An undecodable pick is reported to the game as an empty path.
        assertEquals("", awaitGame("SelectImagePath"));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering a camera activity lets the capture intent resolve, so TakeImage starts it
        // with an output URI.
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        command("TakeImage");
        Intent take = started();
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is faked by writing an upright 1500x2600 photo to the output path.
        photo(new File(output.getPath()), 1500, 2600, "1");
        shadowOf(host.activity).receiveResult(take, Activity.RESULT_OK, null);
        String taken = awaitGame("TakeImagePath");
        assertFalse(taken.equals(output.getPath()));
        // The reported photo is a new file, halved to 750x1300.
        assertSize(750, 1300, taken);
    }

    @Test
    public void deepLinksReportTheRoomTheOwnerAndTheLiveAtStartAndLater() throws Exception {
        host = new GameHost("wolf48://room?sRoomid=12&ownerid=34&liveid=56", true);
        // Each value is first sent empty and then with the link's parameter: sRoomid, ownerid and
        // liveid.
        assertEquals(asList("", "12"), sent("ShareRoomID"));
        assertEquals(asList("", "34"), sent("DatekillOwnerId"));
        assertEquals(asList("", "56"), sent("ShareLiveID"));
        assertEquals("12", AppActivity.getRoomID());
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wolf48://room?sRoomid=99")));
        assertEquals("99", awaitGame("ShareRoomID"));
        // A later link without liveid resets it to empty for the game and to null in AppActivity,
        // while the room becomes 99.
        assertEquals("", awaitGame("ShareLiveID"));
        assertEquals("99", AppActivity.getRoomID());
        assertNull(AppActivity.getShareLiveID());
    }

    @Test
    public void payOpensThePayListAndItsOutcomeReachesTheGame() throws Exception {
        PayServer server = new PayServer("zfb");
        try {
            host = new GameHost(null, true);
            command("LoginSuccess", "7", "player7");
            // The arguments are the body, an ignored field, the price, the subject and the server;
            // the stub's order below shows where each went, with the name from LoginSuccess as
            // uid.
            command("Pay", "60 diamonds for the room", "unused", "600", "60钻石", "s1");
            Intent list = started();
            assertEquals(PayListActivity.class.getName(), list.getComponent().getClassName());
            PayListActivity payList = Robolectric.buildActivity(PayListActivity.class, list).setup().get();
            // GameHost.await keeps polling until the supplier gives a non-null value, so null
            // stands for not yet.
            GameHost.await(() -> payList.findViewById(R.id.pay_list_alipay_imageview).getVisibility() == View.VISIBLE ? true : null);
            payList.findViewById(R.id.pay_list_alipay_imageview).performClick();
            AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, shadowOf(payList).getNextStartedActivity()).setup().get();
            WebView page = (WebView) ((ViewGroup) alipay.findViewById(android.R.id.content)).getChildAt(0);
            // The page URL is fetched once from the stub, as the WebView would fetch it, before
            // the order is looked up by the id SMSStatusBean holds.
            new URL(shadowOf(page).getLastLoadedUrl()).openStream().close();
            Map<String, String> order = server.order(SMSStatusBean.getOrderId());
            assertEquals(asList("600", "60钻石", "60 diamonds for the room", "s1", "player7"),
                    asList(order.get("price"), order.get("subject"), order.get("body"), order.get("server"), order.get("uid")));
            server.markPaid(order.get("order_id"));
            // Once the order is marked paid, the next URL load in the page leads to Success
            // reaching the game.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "about:blank");
            assertEquals("Success", awaitGame("JiuyouPayResult"));
        } finally {
            server.stop();
        }
    }

    private static OrderInfo order(int status) throws Exception {
        OrderInfo order = new OrderInfo("p1");
        order.setOrderId("o" + status);
        // The status, channel and signature have no setter used here, so reflection sets the
        // private fields.
        Object[][] fields = {{"orderStatus", status}, {"orderChannel", "weixin_platform"}, {"signature", "sig"}};
        for (Object[] value : fields) {
            Field field = OrderInfo.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(order, value[1]);
        }
        return order;
    }

    @Test
    public void sdkCallbacksAnswerTheGame() throws Exception {
        host = new GameHost(null, true);
        awaitGame("LoginInitSdkRec");
        SdkMgr.getInst().loginDone(1);
        // Login code 1 answers RespLoginFail with an empty value, 0 answers success, and 6 makes
        // the SDK init message go out a second time.
        assertEquals("", awaitGame("RespLoginFail"));
        SdkMgr.getInst().loginDone(0);
        awaitGame("RespLoginSuccee");
        SdkMgr.getInst().loginDone(6);
        GameHost.await(() -> sent("LoginInitSdkRec").size() == 2 ? true : null);

        host.activity.orderCheckDone(order(1));
        assertTrue(sent("PaySuccee").isEmpty());
        host.activity.orderCheckDone(order(2));
        // Status 1 sends nothing; status 2 sends one PaySuccee that joins 1, the channel, the
        // signature and the order id with commas.
        assertEquals(asList("1,weixin_platform,sig,o2"), sent("PaySuccee"));

        host.activity.exitApp();
        // exitApp finishes the host activity.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void theLifecycleReachesAnalyticsAndBackOpensTheExitViewOrClosesTheHost() throws Exception {
        host = new GameHost(null, true);
        // Resume and pause are reported to analytics with the activity name.
        assertTrue(logged("TalkingDataGA", "onResume AppActivity"));
        host.controller.pause();
        assertTrue(logged("TalkingDataGA", "onPause AppActivity"));
        host.controller.resume();
        awaitGame("LoginInitSdkRec");
        SdkMgr.getInst().setPropInt("FEATURE_EXIT_VIEW", 1);
        // With the SDK's exit view on, back leaves the activity running; with it off, back
        // finishes it.
        host.activity.onBackPressed();
        assertFalse(host.activity.isFinishing());
        SdkMgr.getInst().setPropInt("FEATURE_EXIT_VIEW", 0);
        host.activity.onBackPressed();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void theGameReadsAndSetsTheVoiceCallVolume() throws Exception {
        host = new GameHost(null, true);
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), MyApp.volumeMax());
        int start = MyApp.volumeCurrent();
        MyApp.setVolume(start + 1);
        assertEquals(start + 1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        // setVolume changes the voice-call stream, yet volumeCurrent still gives the value from
        // before the change.
        assertEquals(start, MyApp.volumeCurrent());
    }
}
