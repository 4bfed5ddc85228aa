/*
 * Checks MainActivity end to end: clicking the first child of its content layout opens the login
 * dialog, a valid player1 login finishes the activity, and the last toast shows the logged-in
 * user's string form.
 */
package com.torlevel.androidtools.login.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.login.dialog.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends GameStart {

    @Test
    public void demoButtonOpensTheLoginDialogAndShowsTheUserLoggedIn() throws Exception {
        server.addAccount("player1", "secret1", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        LoginDialog dialog = shown(LoginDialog.class);
        type(dialog, R.id.edit_account, "player1");
        type(dialog, R.id.edit_password, "secret1");
        dialog.findViewById(R.id.btn_login).performClick();

        until(main::isFinishing);
        // The toast carries the user's id and name as the User prints them.
        assertEquals("User [id=10001, username=player1]", ShadowToast.getTextOfLatestToast());
    }
}
