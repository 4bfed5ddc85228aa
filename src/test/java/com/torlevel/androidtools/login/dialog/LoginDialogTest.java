/*
 * Robolectric tests of LoginDialog's features beyond signing in: the field clear buttons, the
 * remembered-accounts drop-down, the forgot-password and customer service screens it opens, and
 * the certification an uncertified account must pass before the game is told. loginAs and remember
 * prepare state through LoginImpl and PreferencesUtil. row builds a row of AccountsPopup's list
 * straight from its adapter so clicks on it can be simulated.
 */
package com.torlevel.androidtools.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.activity.ForgetPwdActivity;
import com.torlevel.androidtools.activity.KFActivity;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.wigdet.AccountsPopup;
import com.torlevel.androidtools.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends GameStart {
    private final List<User> loggedIn = new ArrayList<>();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private LoginDialog loginAs(String name, String password) throws Exception {
        LoginImpl.getInstance(game).Login(game, loggedIn::add);
        LoginDialog dialog = shown(LoginDialog.class);
        type(dialog, R.id.edit_account, name);
        type(dialog, R.id.edit_password, password);
        dialog.findViewById(R.id.btn_login).performClick();
        return dialog;
    }

    private void remember(String... names) {
        PreferencesUtil prefs = new PreferencesUtil(game);
        for (String name : names) {
            // Each name is saved with its name plus pw as the password, so player1 gets player1pw;
            // remember is switched on only after all are saved.
            prefs.saveAccounts(user(name, name + "pw"));
        }
        prefs.setRememberAccount(true);
    }

    private static View row(AccountsPopup popup, int position) {
        ListView list = popup.getContentView().findViewById(R.id.list_accounts);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void clearButtonsAndTheRememberedAccountsDropDown() throws Exception {
        // the remembered accounts are unknown to the server: auto-login fails into the dialog
        remember("player1", "player2");
        LoginImpl.getInstance(game).Login(game, loggedIn::add);
        LoginDialog dialog = shown(LoginDialog.class);
        // The last saved account, player2, is filled in when the failed auto-login falls back to
        // the dialog.
        assertEquals("player2", text(dialog, R.id.edit_account));
        View clear = dialog.findViewById(R.id.clear_edit_password);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing the password also hides its clear button again.
        clear.performClick();
        assertEquals("", text(dialog, R.id.edit_password));
        assertEquals(View.GONE, clear.getVisibility());

        dialog.findViewById(R.id.button_account_more).performClick();
        // The drop-down is taken as the application's latest popup window.
        AccountsPopup popup = (AccountsPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Row 0 is player1, the first saved account; picking it fills both fields and closes the
        // popup.
        row(popup, 0).performClick();
        assertEquals("player1", text(dialog, R.id.edit_account));
        assertEquals("player1pw", text(dialog, R.id.edit_password));
        assertFalse(popup.isShowing());

        dialog.findViewById(R.id.button_account_more).performClick();
        // Deleting row 0 removes player1 from preferences and from the list, leaving player2 at
        // row 0; deleting that last one closes the popup and hides the more button.
        row(popup, 0).findViewById(R.id.btn_account_delete).performClick();
        List<User> left = new PreferencesUtil(game).getAccounts();
        assertEquals(1, left.size());
        assertEquals("player2", left.get(0).getUsername());
        assertEquals("player2", ((TextView) row(popup, 0).findViewById(R.id.text_account_name)).getText());
        row(popup, 0).findViewById(R.id.btn_account_delete).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.button_account_more).getVisibility());
    }

    @Test
    public void forgotPasswordAndCustomerServiceScreens() throws Exception {
        LoginImpl.getInstance(game).Login(game, loggedIn::add);
        LoginDialog dialog = shown(LoginDialog.class);
        dialog.findViewById(R.id.text_forgot).performClick();
        Intent forgot = shadowOf(game).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), forgot.getComponent().getClassName());
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, forgot).setup().get();
        ForgotDialog help = shown(ForgotDialog.class);
        // The forgot dialog's link text starts a VIEW intent and its phone text a tel intent, both
        // from ForgetPwdActivity; the close button finishes that activity.
        help.findViewById(R.id.text_forgot_url).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://account.example/forgot", page.getDataString());
        help.findViewById(R.id.text_forgot_phone).performClick();
        assertEquals("tel:4000000000", shadowOf(screen).getNextStartedActivity().getDataString());
        help.findViewById(R.id.btn_forgot_close).performClick();
        until(screen::isFinishing);

        // The customer service link opens KFActivity, whose phone number text starts a DIAL
        // intent.
        dialog.findViewById(R.id.tv_kf).performClick();
        Intent service = shadowOf(game).getNextStartedActivity();
        KFActivity kf = Robolectric.buildActivity(KFActivity.class, service).setup().get();
        TextView phone = kf.findViewById(R.id.text_kf_phone);
        assertEquals("4000000000", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(kf).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void uncertifiedUserIsCertifiedBeforeTheGameIsTold() throws Exception {
        // false registers newbie1 as uncertified, so logging in shows the certification dialog and
        // the game is not told yet.
        server.addAccount("newbie1", "secret1", false);
        loginAs("newbie1", "secret1");
        CertificationDialog cert = shown(CertificationDialog.class);
        assertTrue(loggedIn.isEmpty());

        type(cert, R.id.edit_certification_realname, "张三");
        cert.findViewById(R.id.btn_certification_submit).performClick(); // no id number: nothing is sent
        // A four-character id number is submitted but the submit fails, so the dialog stays open
        // and no user reaches the game.
        type(cert, R.id.edit_certification_idnumber, "1234");
        cert.findViewById(R.id.btn_certification_submit).performClick();
        until(() -> ShadowToast.showedToast("提交失败，请重新提交"));
        assertTrue(cert.isShowing());
        assertTrue(loggedIn.isEmpty());

        type(cert, R.id.edit_certification_idnumber, "11010519491231002X");
        // With a full-length id number the submit succeeds, the dialog closes and the game
        // receives newbie1.
        cert.findViewById(R.id.btn_certification_submit).performClick();
        until(() -> !loggedIn.isEmpty());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newbie1", loggedIn.get(0).getUsername());
        assertFalse(cert.isShowing());
        // "remember" was left unticked: no password is kept
        assertEquals("", new PreferencesUtil(game).loadLoginUserPassWard());
    }
}
