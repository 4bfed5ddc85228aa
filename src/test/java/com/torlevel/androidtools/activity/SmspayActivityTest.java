/*
 * Robolectric tests of the SMS-based payment screens, each started through PayFlow with a 600 (6元)
 * item. Where needed, a PayServer stub records orders, hands out SMS codes by phone number and
 * marks orders paid. The tests cover the single-screen SMS pay, the step wizard hosted in tabs by
 * both GDSMSPay and SMSPayListActivity, the standalone code-check screen and the carrier web page.
 * Every test checks what the game was told through flow.outcomes: a success entry carrying the
 * order id, failed, or cancel.
 */
package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.bean.SMSStatusBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowToast;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class SmspayActivityTest {
    /**
     * The eleven-digit phone every test types; server.smsTo looks up the sent code by this number.
     */
    private static final String PHONE = "13800138000";
    private PayServer server;

    /** TabActivity as Android runs it (Robolectric's own shadow gives it a bare TabHost without tabs). */
    @Implements(TabActivity.class)
    public static class ShadowRealTabActivity extends ShadowActivityGroup {
    }

    @After
    public void stop() {
        // Only tests that create a PayServer set the field, so the check skips tests that ran
        // without one.
        if (server != null) server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void smsPayLogsTheOrderSendsACodeAndSucceedsOnceTheCodeIsCheckedAndPaid() throws Exception {
        // The stub is started with the smshc pay type, which the order logged by the SMS screen is
        // then asserted to carry.
        server = new PayServer("smshc");
        PayFlow flow = new PayFlow();
        SmsPayValueActivity sms = flow.payWith(R.id.pay_list_sms_imageview, SmsPayValueActivity.class, "60钻石", "600");
        String orderId = SMSStatusBean.getOrderId();
        assertEquals(orderId, text(sms, R.id.smsOrderId));
        assertEquals("6元", text(sms, R.id.smsAmountInfo));
        // Merely opening the SMS screen has already logged the order on the server, before any
        // phone number is typed.
        assertEquals("smshc", server.order(orderId).get("pay_type"));

        // A seven-digit number is refused locally with a toast; only the eleven-digit PHONE gets a
        // code sent.
        type(sms, R.id.et_phone_num, "1380013");
        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("请正确输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.et_phone_num, PHONE);
        sms.findViewById(R.id.btn_send).performClick();
        String code = server.smsTo(PHONE);

        // Types a code that is sure to differ from the sent one: 000000, or 111111 when the real
        // code happens to be 000000.
        type(sms, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.smsbtnOK).performClick();
        assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        // The wrong code is rejected and nothing has been reported to the game yet.
        assertTrue(flow.outcomes.isEmpty());

        // The order is marked paid before the right code is submitted, so the check passes, the
        // screen finishes and a single success with the order id is reported.
        server.markPaid(orderId);
        type(sms, R.id.et_verification_code, code);
        sms.findViewById(R.id.smsbtnOK).performClick();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());
        assertEquals(Collections.singletonList("success:" + orderId), flow.outcomes);
    }

    @Test
    public void smsPayWithoutItsOrderLoggedFails() throws Exception {
        // No PayServer runs here, so creating the order fails when a code is requested; the screen
        // finishes and reports failed.
        PayFlow flow = new PayFlow();
        SmsPayValueActivity sms = flow.payWith(R.id.pay_list_sms_imageview, SmsPayValueActivity.class, "60钻石", "600");
        type(sms, R.id.et_phone_num, PHONE);
        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());
        assertEquals(Collections.singletonList("failed"), flow.outcomes);
    }

    @Test
    public void theSmsWizardStepsThroughPhoneCodeAndResult() throws Exception {
        server = new PayServer();
        PayFlow flow = new PayFlow();
        GDSMSPay wizard = flow.payWith(R.id.pay_list_smspay_imageview, GDSMSPay.class, "60钻石", "600");
        String orderId = SMSStatusBean.getOrderId();

        // PayFlow.step returns the activity of the wizard's current tab; it is fetched again after
        // every tab change because each step is a different activity.
        Activity step1 = PayFlow.step(wizard);
        assertEquals(orderId, text(step1, R.id.smspay_step1_OrderId));
        assertEquals("player7", text(step1, R.id.smspay_step1_userName));
        assertEquals("6元", text(step1, R.id.smspay_step1_AmountInfo));
        step1.findViewById(R.id.smspay_step1_btnOK).performClick();
        assertEquals("step2", PayFlow.tabs(wizard).getCurrentTabTag());
        // Once step two shows, the radio button for step one is disabled.
        assertFalse(wizard.findViewById(R.id.radio_button0).isEnabled());

        Activity step2 = PayFlow.step(wizard);
        type(step2, R.id.smspay_step2_phone, PHONE);
        step2.findViewById(R.id.smspay_step2_btnOK).performClick();
        // Submitting the phone in step two leaves the order on the server with price 600.
        assertEquals("600", server.order(orderId).get("price"));
        assertEquals("step3", PayFlow.tabs(wizard).getCurrentTabTag());

        Activity step3 = PayFlow.step(wizard);
        // The code from the stub is right, but the order is still unpaid, so the first submit gets
        // the same wrong-code toast; after markPaid the same code takes the wizard to step four.
        type(step3, R.id.smspay_step3_code, server.smsTo(PHONE));
        step3.findViewById(R.id.smspay_step3_btnOK).performClick();
        assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        server.markPaid(orderId);
        step3.findViewById(R.id.smspay_step3_btnOK).performClick();
        assertEquals("step4", PayFlow.tabs(wizard).getCurrentTabTag());
        assertTrue(((RadioButton) wizard.findViewById(R.id.radio_button3)).isChecked());

        Activity step4 = PayFlow.step(wizard);
        step4.findViewById(R.id.smspay_step4_btnOK).performClick();
        // Confirming step four finishes the wizard and reports one success with the order id.
        assertTrue(wizard.isFinishing());
        assertEquals(Collections.singletonList("success:" + orderId), flow.outcomes);
    }

    /**
     * Runs with ShadowRealTabActivity in place of Robolectric's TabActivity shadow, so
     * SMSPayListActivity's tabs are really built and can be inspected by tag.
     */
    @Test
    @Config(shadows = ShadowRealTabActivity.class)
    public void theOlderWizardHostRebuildsItsTabsForEachStep() throws Exception {
        server = new PayServer();
        PayFlow flow = new PayFlow();
        flow.payListed("60钻石", "600");
        String orderId = SMSStatusBean.getOrderId();
        SMSPayListActivity wizard = Robolectric.buildActivity(SMSPayListActivity.class).setup().get();
        // the steps not yet reached show the empty prepaid card screen
        Intent later = shadowOf(shadowOf(PayFlow.tabs(wizard)).getSpecByTag("step4")).getContentAsIntent();
        // Tabs not yet reached point at PrepaidCardPayActivity; after step one is confirmed, the
        // step-two tab holds SMSPayStep2 instead.
        assertEquals(PrepaidCardPayActivity.class.getName(), later.getComponent().getClassName());

        PayFlow.step(wizard).findViewById(R.id.smspay_step1_btnOK).performClick();
        assertEquals("step2", PayFlow.tabs(wizard).getCurrentTabTag());
        Activity step2 = PayFlow.step(wizard);
        assertEquals(SMSPayStep2.class, step2.getClass());
        type(step2, R.id.smspay_step2_phone, PHONE);
        step2.findViewById(R.id.smspay_step2_btnOK).performClick();
        assertEquals("step3", PayFlow.tabs(wizard).getCurrentTabTag());

        // Backing out at step three cancels the whole wizard: one cancel outcome and the host
        // finishes.
        PayFlow.back(wizard);
        assertEquals(Collections.singletonList("cancel"), flow.outcomes);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void theCodeCheckScreenReportsAPaidCodeAndBackCancels() throws Exception {
        server = new PayServer("smshc");
        PayFlow flow = new PayFlow();
        SmsPayValueActivity sms = flow.payWith(R.id.pay_list_sms_imageview, SmsPayValueActivity.class, "60钻石", "600");
        type(sms, R.id.et_phone_num, PHONE);
        sms.findViewById(R.id.btn_send).performClick();
        String orderId = SMSStatusBean.getOrderId();
        server.markPaid(orderId);

        // The code-check screen is built with no intent, yet it checks the code against the order
        // the SMS screen logged and requested a code for, and reports success once that order is
        // paid.
        VerificationCodeActivity check = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
        type(check, R.id.et_verificationg_code, server.smsTo(PHONE));
        check.findViewById(R.id.btn_submit).performClick();
        assertTrue(check.isFinishing());
        assertEquals(Collections.singletonList("success:" + orderId), flow.outcomes);

        // A second, fresh check screen left with back appends cancel after the earlier success, so
        // outcomes keep every report in order.
        check = Robolectric.buildActivity(VerificationCodeActivity.class).setup().get();
        check.onBackPressed();
        assertEquals(Arrays.asList("success:" + orderId, "cancel"), flow.outcomes);
    }

    @Test
    public void theCarrierWapPageComesFromTheSettingsAndReportsItsState() throws Exception {
        server = new PayServer();
        PayFlow flow = new PayFlow();
        // A 200-priced item, so the carrier page is loaded for this order rather than one from
        // another test.
        flow.payListed("2元礼包", "200");
        SpWebPayment sp = Robolectric.buildActivity(SpWebPayment.class).setup().get();
        // The WebView is the first child of the content frame, and its last loaded URL is what the
        // page was opened with.
        WebView page = (WebView) ((ViewGroup) sp.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The address prefix must match exactly, and the order id must appear as a whole aptrid
        // parameter, bounded by & on both sides.
        assertTrue(url, url.startsWith("http://127.0.0.1:18501/wabp/pay.action?sin=dideo&"));
        assertTrue(url, url.contains("&aptrid=" + SMSStatusBean.getOrderId() + "&"));
        PayFlow.back(sp);
        // Going back from the page finishes it and reports cancel.
        assertTrue(sp.isFinishing());
        assertEquals(Collections.singletonList("cancel"), flow.outcomes);
    }
}
