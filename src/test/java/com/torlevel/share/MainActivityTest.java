/*
 * Drives the share screen end to end under Robolectric. compose fills in the content and title,
 * optionally picks a picture through the Gallery provider, and opens the SharePanel; tap then
 * chooses a platform in its grid. Sina and Tencent Weibo shares start AuthActivity for a result.
 * The tests run that screen against local stub servers, feed its result back to MainActivity, then
 * edit and send through ContentDialog. WeChat cases install or omit the client package. Static
 * singletons and Gallery.path are shared across tests, so start clears the singletons and
 * registers the provider before each activity is built.
 */
package com.torlevel.share;

import static com.lorlatia.lgsdk.base.SdkMgrTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.dialog.ContentDialog;
import com.torlevel.share.panel.SharePanel;
import com.torlevel.share.panel.SharePlatform;
import com.torlevel.share.wechat.WeChat;
import com.torlevel.share.wechat.WeChatConfig;
import com.torlevel.share.weibo.sina.SinaWeibo;
import com.torlevel.share.weibo.sina.SinaWeiboConfig;
import com.torlevel.share.weibo.t.TWeibo;
import com.torlevel.share.weibo.t.TWeiboConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LoopbackServer;
import stubs.share.SinaWeiboServer;
import stubs.share.TWeiboServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private LoopbackServer server;

    /** The gallery: one picture, at the path a test sets. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared static value: compose sets it right before the pick result is delivered, and
         * every query returns it as its single row, whatever the URI.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so whichever column is asked for comes
            // back holding the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        // the SDK's singletons live as long as the process; each test starts as a fresh one
        AssetsFactory.instance = null;
        SinaWeibo.instance = null;
        TWeibo.instance = null;
        WeChat.instance = null;
        // Registered under the media authority so the picked image URI below resolves to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Built after the resets so the activity sees fresh singletons.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Only the tests that start a stub server set this field.
        if (server != null) server.stop();
    }

    /** Types content and title, picks the picture (if any) from the gallery and taps share. */
    private SharePanel compose(String content, String title, File picture) {
        ((EditText) main.findViewById(R.id.share_content)).setText(content);
        ((EditText) main.findViewById(R.id.share_title)).setText(title);
        if (picture != null) {
            main.findViewById(R.id.share_pic).performClick();
            // Tapping the picture button starts a pick for a result; the test checks that it is a
            // pick and answers it itself.
            IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            Gallery.path = picture.getPath();
            // Any item URI under the external images table works here, since Gallery ignores the
            // URI and returns the path set just above.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        }
        ((ViewGroup) main.findViewById(R.id.share_content).getParent()).getChildAt(3).performClick();
        // The share button is reached as the fourth child of the content field's parent, and the
        // panel it opens is read back as the latest popup window the application shadow recorded.
        return (SharePanel) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static GridView grid(SharePanel panel) {
        // The panel's platform grid is the first child of its content view.
        return (GridView) ((ViewGroup) panel.getContentView()).getChildAt(0);
    }

    private static void tap(SharePanel panel, int platform) {
        GridView grid = grid(panel);
        for (int i = 0; i < grid.getCount(); i++) {
            // Item ids are the SharePlatform constants, so the matching position is clicked with
            // the platform as its id; a platform that is not listed is simply not clicked.
            if (grid.getItemIdAtPosition(i) == platform) grid.performItemClick(null, i, platform);
        }
    }

    private static String text(String key) {
        // Expected messages come from the same string assets the share code reads, so the tests do
        // not depend on the wording.
        return AssetsFactory.getInstance(RuntimeEnvironment.getApplication()).stringAssets.load(key);
    }

    private File picture() throws IOException {
        File file = folder.newFile("photo.png");
        // Copies a real PNG from the app's assets into the temporary folder, so the picker returns
        // a decodable file that the rule deletes afterwards.
        Files.copy(Paths.get("src/main/assets/share/ic_pin.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The sign-in screen the platform's share started, and its request. */
    private IntentForResult signInRequest(int platform) {
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The request code equals the platform constant, which is how the result finds its way
        // back to the right platform.
        assertEquals(platform, request.requestCode);
        assertEquals(AuthActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    private static WebView webView(AuthActivity auth) {
        ViewGroup root = (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is the second child of the layout under the content root; the no-sign-in
        // test reaches the back control through the first child.
        return (WebView) root.getChildAt(1);
    }

    /** Opens the authorize page the sign-in screen loaded, and returns where it sends the user. */
    private static String authorizePage(WebView web) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the stub's 302 is seen and its Location, the return URL
        // carrying code=, is returned as is.
        conn.setInstanceFollowRedirects(false);
        assertEquals(302, conn.getResponseCode());
        return conn.getHeaderField("Location");
    }

    /** The edit dialog, its text, its counter and its send button. */
    private static ContentDialog contentDialog() {
        // The most recent dialog is taken to be the ContentDialog the share opened; the cast fails
        // if another dialog came last.
        return (ContentDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText dialogText(ContentDialog dialog) {
        // Child 1 of the group with id 502 is the text field and child 2 is its counter; the group
        // with id 500 holds the send button as child 1.
        return (EditText) ((ViewGroup) dialog.findViewById(502)).getChildAt(1);
    }

    private static TextView dialogCounter(ContentDialog dialog) {
        return (TextView) ((ViewGroup) dialog.findViewById(502)).getChildAt(2);
    }

    private static void send(ContentDialog dialog) {
        ((ViewGroup) dialog.findViewById(500)).getChildAt(1).performClick();
    }

    @Test
    public void composeShowsThePickedPictureAndOpensThePanel() throws Exception {
        SharePanel panel = compose("hello", "title", picture());
        ImageButton button = main.findViewById(R.id.share_pic);
        // Width 8 comes from the bitmap the button now shows, so the picked file was decoded and
        // displayed.
        assertEquals(8, ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth());
        assertTrue(panel.isShowing());
    }

    @Test
    public void panelListsTheConfiguredPlatformsAndChecksContentAndPicture() throws Exception {
        GridView grid = grid(compose("hello", "title", null));
        // Four platforms come in a fixed order; the loop checks each title against its string
        // asset and checks that the ids run up from SINA_WEIBO, one per position.
        assertEquals(4, grid.getCount());
        String[] titles = {"share.platform.weibo.sina", "share.platform.weibo.t", "share.platform.wechat",
                "share.platform.wechat.timeline"};
        for (int i = 0; i < 4; i++) {
            assertEquals(text(titles[i]), grid.getItemAtPosition(i));
            assertEquals(SharePlatform.SINA_WEIBO + i, grid.getItemIdAtPosition(i));
        }

        // A panel built directly on the activity has no content, so tapping Sina only raises the
        // empty-content toast.
        tap(new SharePanel(main), SharePlatform.SINA_WEIBO);
        assertEquals(text("share.content.null"), ShadowToast.getTextOfLatestToast());

        File big = folder.newFile("big.png");
        RandomAccessFile file = new RandomAccessFile(big, "rw");
        // One byte over the Sina picture limit is enough for the picture to be refused.
        file.setLength(SinaWeiboConfig.picLimit + 1);
        file.close();
        SharePanel panel = compose("hello", "title", big);
        tap(panel, SharePlatform.SINA_WEIBO);
        assertEquals(text("pic.oversize"), ShadowToast.getTextOfLatestToast());
        // A refused picture leaves the panel open and starts no sign-in screen.
        assertTrue(panel.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void sinaWeiboSignsInThenPostsTheEditedText() throws Exception {
        // The stub answers both the authorize URL and the token URL from the config, and records
        // each posted status for the checks at the end.
        SinaWeiboServer sina = new SinaWeiboServer(SinaWeiboConfig.authorizeUrl, SinaWeiboConfig.accessTokenUrl);
        server = sina;
        tap(compose("hello weibo", "title", picture()), SharePlatform.SINA_WEIBO);
        IntentForResult request = signInRequest(SharePlatform.SINA_WEIBO);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        WebView web = webView(auth);
        // a WebView shows the return URL twice: as a redirect, then as a finished page
        String back = authorizePage(web);
        // Counting toasts before the two callbacks shows that only one success toast appears for
        // the two deliveries of the return URL.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        shadowOf(web).getWebViewClient().onPageFinished(web, back);
        waitFor(auth::isFinishing);
        // the exchanges run in turn: once this one has run, a second would have ended too
        CountDownLatch exchanged = new CountDownLatch(1);
        // Five seconds bounds the wait; the assert fails if the queued task never gets to run.
        AsyncTask.SERIAL_EXECUTOR.execute(exchanged::countDown);
        assertTrue(exchanged.await(5, TimeUnit.SECONDS));
        // Idling the main looper runs whatever the exchange posted to the main thread, such as its
        // toast and its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SharePlatform.RESULT_CODE, shadowOf(auth).getResultCode());
        assertEquals(text("auth.success"), ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Feeding the sign-in result back to MainActivity opens the edit dialog with the composed
        // text.
        shadowOf(main).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);
        ContentDialog dialog = contentDialog();
        assertEquals("hello weibo", dialogText(dialog).getText().toString());
        // The counter shows the characters left: 140 minus the 11 of "hello weibo" gives 129, and
        // after the edit 140 minus 6 gives 134. The picture does not count.
        assertEquals("129", dialogCounter(dialog).getText().toString());
        dialogText(dialog).setText("edited");
        assertEquals("134", dialogCounter(dialog).getText().toString());
        send(dialog);
        waitFor(() -> text("share.success").equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> status = sina.statuses.get(0);
        assertEquals("edited", status.get("status"));
        // The post carries the picked picture as a non-empty pic field.
        assertFalse(status.get("pic").isEmpty());
    }

    @Test
    public void sinaWeiboSharesNothingWithoutASignIn() throws Exception {
        server = new SinaWeiboServer(SinaWeiboConfig.authorizeUrl, SinaWeiboConfig.accessTokenUrl);
        SharePanel panel = compose("hello weibo", "title", null);

        // back from the sign-in screen
        tap(panel, SharePlatform.SINA_WEIBO);
        IntentForResult request = signInRequest(SharePlatform.SINA_WEIBO);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        ((ViewGroup) ((ViewGroup) webView(auth).getParent()).getChildAt(0)).getChildAt(1).performClick();
        // The click above hits the second child of the row that comes before the WebView, which
        // ends sign-in with SharePlatform.NULL.
        assertEquals(SharePlatform.NULL, shadowOf(auth).getResultCode());
        shadowOf(main).receiveResult(request.intent, SharePlatform.NULL, null);
        // A NULL result opens no edit dialog and starts no further sign-in.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ContentDialog);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // a code the service does not know
        tap(panel, SharePlatform.SINA_WEIBO);
        request = signInRequest(SharePlatform.SINA_WEIBO);
        auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        WebView web = webView(auth);
        // Swapping the real code for one the stub never issued makes the token exchange fail.
        String back = authorizePage(web).replaceFirst("code=\\w+", "code=stale");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        // The failure cancels the sign-in and shows the service's error, which names
        // invalid_grant.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid_grant"));
    }

    @Test
    public void tencentWeiboSignsInThenPosts() throws Exception {
        TWeiboServer t = new TWeiboServer(TWeiboConfig.authorizeUrl);
        server = t;
        tap(compose("hello t", "title", null), SharePlatform.T_WEIBO);
        IntentForResult request = signInRequest(SharePlatform.T_WEIBO);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, request.intent).setup().get();
        WebView web = webView(auth);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, authorizePage(web));
        // Unlike Sina, the Tencent sign-in finishes at once on the redirect, with no background
        // exchange to wait for.
        assertTrue(auth.isFinishing());
        assertEquals(SharePlatform.RESULT_CODE, shadowOf(auth).getResultCode());

        shadowOf(main).receiveResult(request.intent, shadowOf(auth).getResultCode(), null);
        ContentDialog dialog = contentDialog();
        // 140 minus the 7 characters of "hello t" leaves 133.
        assertEquals("133", dialogCounter(dialog).getText().toString());
        send(dialog);
        waitFor(() -> text("share.success").equals(ShadowToast.getTextOfLatestToast()));
        // The text is sent unedited as the post's content field.
        assertEquals("hello t", t.posts.get(0).get("content"));
    }

    @Test
    public void weChatNotInstalledShowsItsToasts() {
        SharePanel panel = compose("hello", "title", null);
        tap(panel, SharePlatform.WECHAT);
        assertEquals(text("wechat.notinstall"), ShadowToast.getTextOfLatestToast());
        tap(panel, SharePlatform.WECHAT_TIMELINE);
        // Each tap shows one toast, so there are two in all; the timeline tap gives the same
        // not-installed message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(text("wechat.notinstall"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatTakesTheShareFromTheRegisteredApp() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The client counts as installed only through this package entry. With this version code
        // the timeline share is refused, while the plain share goes through.
        wechat.versionCode = 0x21020000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        WeChatConfig.appID = null; // as at the first start: the config is not loaded yet
        // The activity is rebuilt after the package is installed and the app ID is cleared, so the
        // share code starts from that state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharePanel panel = compose("hello wechat", "title", null);

        tap(panel, SharePlatform.WECHAT_TIMELINE);
        assertEquals(text("wechat.timeline.notsupport"), ShadowToast.getTextOfLatestToast());
        tap(panel, SharePlatform.WECHAT);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The share reaches the client as an intent bound to its package, with the text as an
        // extra, and the panel closes.
        assertEquals("hello wechat", sent.getStringExtra("text"));
        assertFalse(panel.isShowing());
    }
}
