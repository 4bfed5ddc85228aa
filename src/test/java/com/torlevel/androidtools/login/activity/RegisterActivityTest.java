/*
 * Robolectric tests of the registration screens: RegisterActivity with its cellphone and user-name
 * tabs, the SMSVerifyActivity it starts for a free number, and AgreementActivity. A screen that
 * registers a user finishes with result code 52194 and the User in its user extra; a screen left
 * with back gets 52195. verifyScreen follows RegisterActivity's request to the SMS screen and
 * builds that screen from the request's intent. The tests cover the full SMS path with
 * certification and saved credentials, validator and server refusals, the phone's own number
 * needing no code, leaving mid-check, the protocol link and user-name registration.
 */
package com.torlevel.androidtools.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.CertificationDialog;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentTabHost;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends GameStart {
    private final List<User> loggedIn = new ArrayList<>();

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no error is set, so tests can assert that a field has none.
     */
    private static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static RegisterActivity open() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Idles the main looper after setup so work posted while the screen was created has run
        // before fields are typed into.
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    private static User returned(Activity screen) {
        // Every screen that registered a user ends with result code 52194, and the user is read
        // from the serializable user extra.
        assertEquals(52194, shadowOf(screen).getResultCode());
        return (User) shadowOf(screen).getResultIntent().getSerializableExtra("user");
    }

    /** The SMS screen the typed number led to, once the number was found free. */
    private static SMSVerifyActivity verifyScreen(Activity register) throws InterruptedException {
        // The SMS screen is only started after the server answers the number check, so the test
        // waits for a started-for-result request before reading it.
        until(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(52194, request.requestCode);
        return Robolectric.buildActivity(SMSVerifyActivity.class, request.intent).setup().get();
    }

    @Test
    public void registerByCellphoneWithAnSmsCodeAndReturnTheUser() throws Exception {
        // Starting from the login dialog's register button checks that the dialog opens
        // RegisterActivity for a result with request code 52194.
        LoginImpl.getInstance(game).Login(game, loggedIn::add);
        shown(LoginDialog.class).findViewById(R.id.btn_register).performClick();
        IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(52194, request.requestCode);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        type(register, R.id.edit_cellphone, "13800001111");
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        SMSVerifyActivity sms = verifyScreen(register);
        until(() -> server.lastCode("13800001111") != null && ShadowToast.showedToast("验证码已发送"));
        // Once the code is sent, the resend button shows a countdown whose text ends in 秒后重发.
        assertTrue(((TextView) sms.findViewById(R.id.btn_sms_verify_resend)).getText().toString().endsWith("秒后重发"));

        type(sms, R.id.edit_sms_verify_sms, server.lastCode("13800001111"));
        sms.findViewById(R.id.btn_sms_verify_submit).performClick();
        until(sms::isFinishing);
        assertEquals("13800001111", returned(sms).getUsername());
        // the new account is not certified yet: the game gets the user after certification
        shown(CertificationDialog.class).findViewById(R.id.btn_certification_cancel).performClick();
        assertEquals("13800001111", loggedIn.get(0).getUsername());
        PreferencesUtil prefs = new PreferencesUtil(game);
        // The registration password is saved and remember is switched on.
        assertEquals("abc123", prefs.getAccounts().get(0).getPassword());
        assertTrue(prefs.isRememberAccount());

        // Feeding the SMS screen's result back into RegisterActivity makes it finish too,
        // returning the same user.
        shadowOf(register).receiveResult(request.intent, 52194, shadowOf(sms).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals("13800001111", returned(register).getUsername());
    }

    @Test
    public void cellphoneRegistrationRefusals() throws Exception {
        server.addAccount("13800002222", "abc123", true);
        RegisterActivity register = open();
        // 1380000 has seven digits and abcdef has no digit, so both validators reject the input
        // before anything is sent.
        type(register, R.id.edit_cellphone, "1380000");
        type(register, R.id.edit_password, "abcdef");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("手机号码为11位纯数字", error(register, R.id.edit_cellphone));
        assertTrue(error(register, R.id.edit_password).startsWith("6-20位包含字母和数字"));

        type(register, R.id.edit_cellphone, "13800002222");
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        // A number already taken gets a toast, the register button is enabled again and no SMS
        // screen is started.
        until(() -> ShadowToast.showedToast("该手机号已注册"));
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        assertNull(shadowOf(register).getNextStartedActivityForResult());

        // a free number whose code is typed wrong
        type(register, R.id.edit_cellphone, "13800003333");
        register.findViewById(R.id.btn_register).performClick();
        SMSVerifyActivity sms = verifyScreen(register);
        until(() -> server.lastCode("13800003333") != null);
        sms.findViewById(R.id.btn_sms_verify_submit).performClick();
        // An empty submit sets a field error instead of sending the code.
        assertEquals("请输入验证码", error(sms, R.id.edit_sms_verify_sms));
        // Picks a code sure to be wrong: 000000, or 111111 if the real code is 000000.
        String wrong = server.lastCode("13800003333").equals("000000") ? "111111" : "000000";
        type(sms, R.id.edit_sms_verify_sms, wrong);
        sms.findViewById(R.id.btn_sms_verify_submit).performClick();
        until(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(sms.isFinishing());
        // A wrong code neither finishes the screen nor saves any account.
        assertTrue(new PreferencesUtil(game).getAccounts().isEmpty());

        // back(null) on either screen sets result code 52195.
        sms.back(null);
        assertEquals(52195, shadowOf(sms).getResultCode());
        register.back(null);
        assertEquals(52195, shadowOf(register).getResultCode());
    }

    @Test
    public void leavingWhileTheNumberIsCheckedEndsTheCheckQuietly() throws Exception {
        // AsyncTask work goes to a paused executor, so the number check can be made to complete
        // only after the screen is destroyed.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RegisterActivity register = screen.get();
        type(register, R.id.edit_cellphone, "13800005555");
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        screen.pause().stop().destroy();
        // Running the held check after destroy and idling the looper must not start the SMS
        // screen.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(register).getNextStartedActivityForResult());
    }

    @Test
    public void thePhonesOwnNumberRegistersWithoutACode() throws Exception {
        // The line number is given as +8613800004444 and shown as 13800004444 with the +86
        // removed; the cellphone entry is hidden and registration needs no SMS code.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800004444");
        RegisterActivity register = open();
        assertEquals("13800004444", ((TextView) register.findViewById(R.id.text_current_cellphone)).getText().toString());
        assertEquals(View.GONE, register.findViewById(R.id.linear_cellphone).getVisibility());
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        until(register::isFinishing);
        assertEquals("13800004444", returned(register).getUsername());
        assertNull(server.lastCode("13800004444"));
    }

    @Test
    public void protocolLinkShowsTheAgreement() throws Exception {
        RegisterActivity register = open();
        register.findViewById(R.id.check_protocol).performClick();
        // After one click on the protocol checkbox the register button is disabled.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        register.findViewById(R.id.text_protocol).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        WebView web = agreement.findViewById(R.id.web_agreement);
        // The agreement screen loads a page from the app's assets into its WebView.
        assertEquals("file:///android_asset/agreement.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void registerByUserName() throws Exception {
        server.addAccount("player1", "abc123", true);
        RegisterActivity register = open();
        ((FragmentTabHost) register.findViewById(R.id.tb_register)).setCurrentTab(1);
        // Switching to tab 1, the user-name tab, and idling lets that tab's content attach before
        // its fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        // "ab" has two characters, below the four-character minimum in the error text.
        type(register, R.id.edit_username, "ab");
        type(register, R.id.edit_password, "abc123");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("账号为4-20位字母、数字或下划线", error(register, R.id.edit_username));

        type(register, R.id.edit_username, "player1");
        register.findViewById(R.id.btn_register).performClick();
        until(() -> ShadowToast.showedToast("用户名已存在"));
        assertFalse(register.isFinishing());

        type(register, R.id.edit_username, "player2");
        register.findViewById(R.id.btn_register).performClick();
        // A free name finishes the screen with that user and saves it as the first remembered
        // account.
        until(register::isFinishing);
        assertEquals("player2", returned(register).getUsername());
        assertEquals("player2", new PreferencesUtil(game).getAccounts().get(0).getUsername());
    }
}
