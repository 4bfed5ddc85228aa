/*
 * Robolectric tests of LoginImpl's Login and RecordAccount entry points, built on the GameStart
 * base whose server, game, shown, type, until and user members they use. Every test starts with
 * player1 registered on the server, and login() passes loggedIn::add as the game's listener, so
 * loggedIn records each user handed to the game. The tests cover the dialog path: validator
 * errors, the server's refusal, and a remembered account saved to PreferencesUtil. They also cover
 * the automatic login of a remembered account, its fallback to the dialog when the saved password
 * is stale, and RecordAccount's success or failure depending on the account id.
 */
package com.torlevel.androidtools.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.callback.OnRecordAccountListener;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.login.dialog.NetWorkDialog;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.bean.BaseDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginImplTest extends GameStart {
    /**
     * Filled by the login callback; its size shows how many times the game was told of a login.
     */
    private final List<User> loggedIn = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // true makes player1 an account that logs in without a certification step, in contrast
        // with the false account in LoginDialogTest.
        server.addAccount("player1", "secret1", true);
    }

    private void login() {
        LoginImpl.getInstance(game).Login(game, loggedIn::add);
    }

    @Test
    public void loginDialogSignsInRemembersTheAccountAndTellsTheGameOnce() throws Exception {
        login();
        LoginDialog dialog = shown(LoginDialog.class);
        type(dialog, R.id.edit_account, "player1");
        type(dialog, R.id.edit_password, "secret1");
        ((CheckBox) dialog.findViewById(R.id.check_remember)).setChecked(true);
        dialog.findViewById(R.id.btn_login).performClick();

        until(() -> !loggedIn.isEmpty());
        // Idles the main looper after the first callback, so any duplicate callback would also
        // have run before the size is checked to be one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loggedIn.size());
        assertEquals("player1", loggedIn.get(0).getUsername());
        // The user handed to the game is the very object BaseDevice now holds.
        assertSame(loggedIn.get(0), BaseDevice.getInstance().getUser());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        PreferencesUtil prefs = new PreferencesUtil(game);
        assertTrue(prefs.isRememberAccount());
        // Because remember was ticked, the password is stored along with the account name.
        assertEquals("secret1", prefs.getAccounts().get(0).getPassword());
        assertEquals("player1", prefs.loadLoginUserName());
    }

    @Test
    public void loginDialogShowsTheValidatorsErrorsAndTheServersRefusal() throws Exception {
        login();
        LoginDialog dialog = shown(LoginDialog.class);
        // An empty submit sets an error on each field instead of contacting the server.
        dialog.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", ((EditText) dialog.findViewById(R.id.edit_account)).getError().toString());
        assertEquals("请输入密码", ((EditText) dialog.findViewById(R.id.edit_password)).getError().toString());
        // "a b" contains a space and has only three characters, and "123" is shorter than six, so
        // both format errors appear and the dialog stays open.
        type(dialog, R.id.edit_account, "a b");
        type(dialog, R.id.edit_password, "123");
        dialog.findViewById(R.id.btn_login).performClick();
        assertEquals("账号为4-20位字母、数字或下划线", ((EditText) dialog.findViewById(R.id.edit_account)).getError().toString());
        assertEquals("密码为6-20位字符(不含空格)", ((EditText) dialog.findViewById(R.id.edit_password)).getError().toString());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.edit_account, "player1");
        type(dialog, R.id.edit_password, "wrong12");
        dialog.findViewById(R.id.btn_login).performClick();
        // The server's refusal of a wrong password shows as a toast while the dialog stays up; no
        // user reaches the game and no account is saved.
        until(() -> ShadowToast.showedToast("密码错误") && dialog.isShowing());
        assertTrue(loggedIn.isEmpty());
        assertTrue(new PreferencesUtil(game).getAccounts().isEmpty());
    }

    @Test
    public void rememberedAccountLogsInAutomaticallyOrFallsBackToTheDialog() throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(game);
        // With an account saved and remember on, login skips the dialog and shows a wait dialog
        // that greets the saved user.
        prefs.saveAccounts(user("player1", "secret1"));
        prefs.setRememberAccount(true);
        login();
        NetWorkDialog wait = shown(NetWorkDialog.class);
        assertEquals("用户 player1 欢迎回来", ((TextView) wait.findViewById(R.id.text_network_title)).getText().toString());
        until(() -> !loggedIn.isEmpty());
        assertEquals("player1", loggedIn.get(0).getUsername());
        assertEquals("player1", prefs.loadLoginUserName());

        // the password was changed elsewhere: the saved one fails and the dialog shows it
        prefs.saveAccounts(user("player1", "oldpass1"));
        // The stale saved password fails: both toasts appear, the dialog opens with that password
        // filled in, the wait dialog is gone and no second user reaches the game.
        login();
        LoginDialog dialog = shown(LoginDialog.class);
        assertTrue(ShadowToast.showedToast("密码错误"));
        assertTrue(ShadowToast.showedToast("自动登录失败"));
        assertEquals("oldpass1", ((EditText) dialog.findViewById(R.id.edit_password)).getText().toString());
        assertEquals(1, loggedIn.size());
        assertFalse(wait.isShowing());
    }

    @Test
    public void recordAccountIsDoneOnlyForAnAccountTheServerKnows() throws Exception {
        List<String> outcome = new ArrayList<>();
        OnRecordAccountListener listener = new OnRecordAccountListener() {
            public void onRecordSuccess() {
                outcome.add("recorded");
            }

            public void onRecordFailed() {
                outcome.add("failed");
            }
        };
        // 10001 is the id player1 carries in MainActivityTest's toast, so recording succeeds;
        // 99999 matches no account and fails.
        LoginImpl.getInstance(game).RecordAccount(game, "10001", listener);
        // Waiting for the first callback before the second call fixes the order of the two
        // outcomes.
        until(() -> outcome.size() == 1);
        LoginImpl.getInstance(game).RecordAccount(game, "99999", listener);
        until(() -> outcome.size() == 2);
        assertEquals(List.of("recorded", "failed"), outcome);
    }
}
