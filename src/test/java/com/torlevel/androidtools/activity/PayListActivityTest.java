package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.lg.wolf48.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {
    private PayServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void payListShowsTheButtonsOfTheServersPayTypes() throws Exception {
        server = new PayServer("zfb", "jyb", "china_unicom", "china_mobile", "other");
        PayListActivity list = new PayFlow().payListed("60钻石", "600");

        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_alipay_imageview));
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_9youcoin_imageview));
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_ydmm_imageview));
        // not a China Unicom SIM, not offered
        assertEquals(View.GONE, visibility(list, R.id.pay_list_unicom_imageview));
        assertEquals(View.GONE, visibility(list, R.id.pay_list_visa_imageview));
        assertEquals(View.GONE, visibility(list, R.id.pay_list_wx_imageview));
    }

    @Test
    public void unicomIsShownOnAChinaUnicomSimOnly() throws Exception {
        server = new PayServer("china_unicom");
        PayListActivity list = new PayFlow("460011234567890").payListed("60钻石", "600");
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_list_unicom_imageview));
    }

    @Test
    public void withoutNetworkTheAlertEndsThePaymentAsFailed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.pay("60钻石", "600");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.jy_pay_list_activity_message_content),
                shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PayFlow.await(() -> list.isFinishing());
        assertEquals(Collections.singletonList("failed"), flow.outcomes);
    }

    @Test
    public void aFailedListRequestToastsAndBackCancels() throws Exception {
        PayFlow flow = new PayFlow();
        PayListActivity list = flow.payListed("60钻石", "600");
        assertEquals(list.getString(R.string.jy_pay_list_activity_request_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(list, R.id.pay_list_alipay_imageview));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Collections.singletonList("cancel"), flow.outcomes);
    }

    @Test
    public void theLookupTabOpensTheRechargeLookupAndTheSurplus() throws Exception {
        PayListActivity list = new PayFlow().payListed("60钻石", "600");
        shadowOf(list).getNextStartedActivity();
        ((android.widget.RadioButton) list.findViewById(R.id.rd_pay_lookup)).setChecked(true);
        assertEquals(View.GONE, visibility(list, R.id.pay_method));
        assertEquals(View.VISIBLE, visibility(list, R.id.pay_lookup));

        list.findViewById(R.id.btn_pay_lookup).performClick();
        assertEquals(PayLookupActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.btn_pay_surplus).performClick();
        assertEquals(PaySurplusActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isFinishing());
    }

    @Test
    public void eachPayButtonReachesItsScreenWhichEndsInOneOutcome() throws Exception {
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
            assertEquals(button[1].toString(), (int) button[0] != R.id.pay_list_smspay_imageview ? View.VISIBLE : View.GONE,
                    visibility(list, (int) button[0]));
            list.findViewById((int) button[0]).performClick();
            assertTrue(list.isFinishing());

            @SuppressWarnings("unchecked")
            Activity screen = PayFlow.next(list, (Class<? extends Activity>) button[1]);
            PayFlow.back(screen);
            PayFlow.await(() -> !flow.outcomes.isEmpty());
            assertEquals(button[1].toString(), Collections.singletonList("cancel"), flow.outcomes);
        }
    }
}
