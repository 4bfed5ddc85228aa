/*
 * Tests for the pay list and the screens it leads to, each driven by a PayFlow against a local
 * PayServer stub that offers the pay type codes it is given. The tests check which buttons the
 * list shows, and that each screen reaches exactly one listener outcome: success with the order
 * id, failed or cancel. They also check the order the server logged (pay type, price, uid,
 * server), any record a service sends, and the toasts, alerts and helper installs along the way.
 * Where a test loops, it uses a fresh PayFlow in each round so every round's outcomes are checked
 * alone.
 */
package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lg.wolf48.R;
import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.mobilemarket.MMIAPListener;
import com.torlevel.androidtools.mobilemarket.MobileMarket;
import com.torlevel.androidtools.unicom.UnicomAndroidService;
import com.torlevel.bean.SMSStatusBean;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.mm.MmBillingServer;
import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    /**
     * Null when a test starts no server, so the list request fails; a test that stops its server
     * itself sets this back to null so stop does not run twice.
     */
    private PayServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Registers a package with Robolectric's package manager so lookups by that name find it,
     * standing in for an installed app.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void payListShowsTheButtonsOfTheServersPayTypes() throws Exception {
        // Only the offered codes light buttons: zfb, jyb and china_mobile give the alipay,
        // 9youcoin and ydmm buttons, while zfb_c (visa) and wx are not offered, so those stay
        // gone.
        server = new PayServer("zfb", "jyb", "china_unicom", "china_mobile", "other");
        PayListActivity list = new PayFlow().payListed("60钻石", "600");

        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_alipay_imageview));
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_9youcoin_imageview));
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_ydmm_imageview));
        // not a China Unicom SIM, not offered
        assertEquals(View.GONE, visibility(list, R.id.pay_list_unicom_imageview));
        assertEquals(View.GONE, visibility(list, R.id.pay_list_visa_imageview));
        assertEquals(View.GONE, visibility(list, R.id.pay_list_wx_imageview));
        // Unicom is shown on a China Unicom SIM only
        list = new PayFlow("460011234567890").payListed("60钻石", "600");
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_unicom_imageview));
    }

    @Test
    public void withoutNetworkTheAlertEndsThePaymentAsFailed() throws Exception {
        // With no active network the list shows its alert instead of loading, so pay is used here
        // rather than payListed, whose dialog wait does not fit this path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.pay("60钻石", "600");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.jy_pay_list_activity_message_content),
                shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameStart.until(() -> list.isFinishing());
        assertEquals(Collections.singletonList("failed"), flow.outcomes);
    }

    @Test
    public void aFailedListRequestToastsAndBackCancels() throws Exception {
        // No server is started, so the list's request for pay types fails and no pay button is
        // shown.
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.payListed("60钻石", "600");
        assertEquals(list.getString(R.string.jy_pay_list_activity_request_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(list, R.id.pay_list_alipay_imageview));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Collections.singletonList("cancel"), flow.outcomes);
    }

    @Test
    public void eachPayButtonReachesItsScreenWhichEndsInOneOutcome() throws Exception {
        // Every code that has a button is offered, and the wx app is installed so the wx button
        // opens WXPayment instead of the missing-app toast.
        server = new PayServer("zfb", "smshc", "yl", "zfb_c", "jyk", "jyb", "lt_wo", "wx");
        install("com.tencent.mm");
        Object[][] buttons = {
            {R.id.pay_list_alipay_imageview, AlipayActivity.class},
            {R.id.pay_list_bankcard_imageview, BankCardPayment.class},
            {R.id.pay_list_visa_imageview, VisaPayment.class},
            {R.id.pay_list_9youcard_imageview, NineYouCardPayment.class},
            {R.id.pay_list_9youcoin_imageview, NineYouCoinPayment.class},
            {R.id.pay_list_sp_sms_web_imageview, LianTongPayActivity.class},
            {R.id.pay_list_wx_imageview, WXPayment.class},
            {R.id.pay_list_sms_imageview, SmsPayValueActivity.class},
            // no pay type shows the old SMS button; its handler still leads to the SMS wizard
            {R.id.pay_list_smspay_imageview, GDSMSPay.class},
        };
        for (Object[] button : buttons) {
            PayFlow flow = new PayFlow();
            PayListActivity list = flow.payListed("60钻石", "600");
            // The old SMS row is expected to stay gone while every other row is visible; the click
            // still goes through, because performClick does not check visibility.
            assertEquals(button[1].toString(), (int) button[0] != R.id.pay_list_smspay_imageview ? View.VISIBLE : View.GONE,
                    visibility(list, (int) button[0]));
            list.findViewById((int) button[0]).performClick();
            // The list finishes as soon as it hands off, so the outcome comes only from the screen
            // it opened.
            assertTrue(list.isFinishing());

            @SuppressWarnings("unchecked")
            Activity screen = PayFlow.next(list, (Class<? extends Activity>) button[1]);
            PayFlow.back(screen);
            // Backing out of each screen must end in cancel and nothing else, so one outcome is
            // waited for and then the whole list is compared.
            GameStart.until(() -> !flow.outcomes.isEmpty());
            assertEquals(button[1].toString(), Collections.singletonList("cancel"), flow.outcomes);
        }
    }

    private static WebView webView(Activity page) {
        // The pay page is taken to be the WebView that the activity sets as its only content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aWebPayPageLogsItsOrderWhoseStateDecidesTheOutcome() throws Exception {
        server = new PayServer("zfb", "zfb_c");
        PayFlow flow = new PayFlow();
        VisaPayment visa = flow.payWith(R.id.pay_list_visa_imageview, VisaPayment.class, "60钻石", "600");
        WebView page = webView(visa);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18501/pay?"));
        // Fetching the loaded URL stands in for the WebView's own load; without it the stub server
        // logs no order for SMSStatusBean.getOrderId to find.
        new URL(url).openStream().close(); // the page, loaded as the WebView would
        Map<String, String> order = server.order(SMSStatusBean.getOrderId());
        assertEquals(Arrays.asList("zfb_c", "600", "player7", "s1"),
                Arrays.asList(order.get("pay_type"), order.get("price"), order.get("uid"), order.get("server")));
        // a key other than back leaves the page open
        visa.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(visa.isFinishing());
        // the page ends unpaid
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "about:blank");
        assertTrue(visa.isFinishing());
        assertEquals(Collections.singletonList("failed"), flow.outcomes);

        flow = new PayFlow();
        AlipayActivity alipay = flow.payWith(R.id.pay_list_alipay_imageview, AlipayActivity.class, "60钻石", "600");
        page = webView(alipay);
        new URL(shadowOf(page).getLastLoadedUrl()).openStream().close();
        String orderId = SMSStatusBean.getOrderId();
        assertEquals("zfb", server.order(orderId).get("pay_type"));
        server.markPaid(orderId);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "about:blank");
        // The page ends twice, yet the list must still hold a single success, so a repeated end
        // reports nothing more.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "about:blank");
        assertEquals(Collections.singletonList("success:" + orderId), flow.outcomes);
    }

    @Test
    public void unicomLogsTheOrderAndReportsTheSdksUnpaidOrClosedAnswerAsFailed() throws Exception {
        server = new PayServer("china_unicom");
        // Two SDK answers are tried: the SDK activity's own result forwarded as is, and a plain
        // cancel with no data. Both must toast the failure, finish, report failed and start no
        // record service.
        for (boolean closed : new boolean[] {false, true}) {
            PayFlow flow = new PayFlow("460011234567890");
            UnicomActivity unicom = flow.payWith(R.id.pay_list_unicom_imageview, UnicomActivity.class, "60钻石", "600");
            assertEquals("china_unicom", server.order(SMSStatusBean.getOrderId()).get("pay_type"));

            IntentForResult sdk = shadowOf(unicom).getNextStartedActivityForResult();
            assertEquals(LinkSMSMainActivity.class.getName(), sdk.intent.getComponent().getClassName());
            assertEquals("001", sdk.intent.getCharSequenceExtra("goodsubid").toString());
            // These are the goods id and cost the unicom screen must pass the SDK for the subject
            // 60钻石 at price 600.
            assertEquals("6", sdk.intent.getCharSequenceExtra("costmoney").toString());
            if (closed) {
                shadowOf(unicom).receiveResult(sdk.intent, Activity.RESULT_CANCELED, null);
            } else {
                LinkSMSMainActivity link = Robolectric.buildActivity(LinkSMSMainActivity.class, sdk.intent).setup().get();
                shadowOf(unicom).receiveResult(sdk.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
            }
            assertEquals(unicom.getString(R.string.jy_unicon_activity_pay_fail), ShadowToast.getTextOfLatestToast());
            assertTrue(unicom.isFinishing());
            assertEquals(Collections.singletonList("failed"), flow.outcomes);
            assertEquals(null, shadowOf(unicom).getNextStartedService());
        }
    }

    @Test
    public void aPaidUnicomAnswerIsRecordedByItsServiceAndGoodsItDoesNotSellFail() throws Exception {
        server = new PayServer("china_unicom");
        PayFlow flow = new PayFlow("460011234567890");
        UnicomActivity unicom = flow.payWith(R.id.pay_list_unicom_imageview, UnicomActivity.class, "300钻石", "3000");
        IntentForResult sdk = shadowOf(unicom).getNextStartedActivityForResult();
        // the test's own answer in place of the SDK's: paid
        shadowOf(unicom).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));
        String orderId = SMSStatusBean.getOrderId();
        assertEquals(Collections.singletonList("success:" + orderId), flow.outcomes);
        Intent record = shadowOf(unicom).getNextStartedService();
        assertEquals("1", record.getStringExtra("payState"));
        // The recorded service intent is run by hand, because Robolectric does not start services;
        // the server's client_result for the order turning to 1 shows the record arrived.
        Robolectric.buildService(UnicomAndroidService.class, record).create().startCommand(0, 1);
        GameStart.until(() -> "1".equals(server.order(orderId).get("client_result")));

        flow = new PayFlow("460011234567890");
        // A subject with no unicom goods fails before any SDK start, with the not-supported toast.
        unicom = flow.payWith(R.id.pay_list_unicom_imageview, UnicomActivity.class, "一把剑", "600");
        assertEquals(unicom.getString(R.string.jy_unicon_activity_notsupport), ShadowToast.getTextOfLatestToast());
        assertTrue(unicom.isFinishing());
        assertEquals(Collections.singletonList("failed"), flow.outcomes);
    }

    @Test
    public void chinaMobileLogsTheOrderAndPurchaseAnswersUnpaid() throws Exception {
        server = new PayServer("china_mobile");
        MmBillingServer billing = new MmBillingServer();
        try {
            PayFlow flow = new PayFlow();
            PayListActivity list = flow.payListed("60钻石", "600");
            // the billing SDK not started yet: a second tap before its start makes no second purchase
            Field instance = MobileMarket.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field started = MMIAPListener.class.getDeclaredField("initState");
            started.setAccessible(true);
            started.set(null, false);
            list.findViewById(R.id.pay_list_ydmm_imageview).performClick();
            // The second tap comes while the SDK is still starting, and it must not lead to a
            // second purchase.
            list.findViewById(R.id.pay_list_ydmm_imageview).performClick();
            GameStart.until(() -> !flow.outcomes.isEmpty());
            // After the first outcome, about half a second of sleeping and idling the main looper
            // gives any second purchase time to report, before the list is checked for exactly one
            // failure.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList("failed"), flow.outcomes);
            Map<String, String> order = server.order(SMSStatusBean.getOrderId());
            assertEquals("china_mobile", order.get("pay_type"));
            // A client_result of 0 is what the unpaid purchase answer leaves on the logged order.
            assertEquals("0", order.get("client_result"));
            assertTrue(list.isFinishing());
        } finally {
            billing.stop();
        }
    }

    @Test
    public void chinaMobileWithoutAPaycodeToastsAndAFailedOrderLogCanBeCancelled() throws Exception {
        server = new PayServer("china_mobile");
        PayFlow flow = new PayFlow();
        // This subject has no paycode for the ydmm button, so the tap only toasts and reports no
        // outcome.
        PayListActivity list = flow.payListed("一把剑", "600");
        list.findViewById(R.id.pay_list_ydmm_imageview).performClick();
        GameStart.until(() -> list.getString(R.string.jy_pay_list_activity_mm).equals(ShadowToast.getTextOfLatestToast()));

        PayListActivity list2 = flow.payListed("60钻石", "600");
        // The server is stopped before the second tap so the order log fails; the field is set to
        // null so the After method does not stop it again.
        server.stop();
        server = null;
        list2.findViewById(R.id.pay_list_ydmm_imageview).performClick();
        GameStart.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && list2.getString(R.string.jy_pay_list_activity_make_order_fail).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // The negative button of the failure alert cancels the payment, and the flow's outcomes
        // must show that cancel alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameStart.until(() -> list2.isFinishing());
        assertEquals(Collections.singletonList("cancel"), flow.outcomes);
    }

    @Test
    public void weChatPaysWithoutWeChatToast() throws Exception {
        server = new PayServer("wx", "wxgf");
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.payListed("60钻石", "600");
        // Both wx buttons check for the wx app first; with it missing, each tap only toasts, and
        // the list stays open with no outcome.
        for (int button : new int[] {R.id.pay_list_wx_imageview, R.id.pay_list_wx_gf_imageview}) {
            // The toast record is reset for each button, so each assertion sees that button's own
            // toast.
            ShadowToast.reset();
            list.findViewById(button).performClick();
            assertEquals("请先安装微信后再继续支付", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(list.isFinishing());
        assertTrue(flow.outcomes.isEmpty());
    }

    @Test
    public void withoutItsHelperAppTheWeChatHelperPayOffersTheHelpersInstall() throws Exception {
        server = new PayServer("wxgf");
        // The wx app is installed but the helper app is not, so the tap asks for storage
        // permission to install the helper.
        install("com.tencent.mm");
        PayListActivity list = new PayFlow().payListed("60钻石", "600");
        list.findViewById(R.id.pay_list_wx_gf_imageview).performClick();
        assertEquals("请先安装久游控件再进行支付", ShadowToast.getTextOfLatestToast());
        String[] asked = shadowOf(list).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // A denial only toasts; a grant starts the installer with the APK that was copied from the
        // assets into the files dir and is shared through the app's file provider.
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请同意相关权限后再进行安装久游插件", ShadowToast.getTextOfLatestToast());
        list.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent installer = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.lg.wolf48.provider", installer.getData().getAuthority());
        File apk = new File(list.getFilesDir(), installer.getData().getLastPathSegment());
        assertTrue(apk.getName().endsWith("WXPay_JY.apk"));
        // The copied file must match the bundled asset byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/WXPay_JY.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theHelperAppsResultReachesTheListener() throws Exception {
        server = new PayServer("wxgf");
        install("com.tencent.mm");
        install("com.torlevel.sdk");
        // Each row is the helper's result extra and the outcome it must give: 0 gives success with
        // the order id, -1 failed, -2 cancel, and no result data at all also gives cancel.
        Object[][] results = {{0, "success:"}, {-1, "failed"}, {-2, "cancel"}, {null, "cancel"}};
        for (Object[] result : results) {
            PayFlow flow = new PayFlow();
            PayListActivity list = flow.payListed("60钻石", "600");
            list.findViewById(R.id.pay_list_wx_gf_imageview).performClick();
            String orderId = SMSStatusBean.getOrderId();
            assertEquals("wxgf", server.order(orderId).get("pay_type"));
            IntentForResult helper = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(101, helper.requestCode);
            assertEquals("com.torlevel.sdk.activity.DetailsPageActivity", helper.intent.getComponent().getClassName());
            assertEquals(orderId, helper.intent.getStringExtra("orderId"));
            // The helper is started for result with request code 101, and gets the order id and
            // the pay type as JSON.
            assertEquals("{\"pay_type\":\"wxgf\"}", helper.intent.getStringExtra("wxInfo"));

            Intent data = result[0] == null ? null : new Intent().putExtra("result", (int) result[0]);
            shadowOf(list).receiveResult(helper.intent, Activity.RESULT_OK, data);
            // A success outcome carries this round's order id, which is only known once the tap
            // has made the order.
            String expected = result[1].equals("success:") ? "success:" + orderId : (String) result[1];
            assertEquals(Collections.singletonList(expected), flow.outcomes);
            assertTrue(list.isFinishing());
        }
    }
}
