/*
 * Checks that PreferencesUtil keeps its values across instances built on the same game activity,
 * so each read goes through a fresh instance made after the writes. The first test covers the
 * remembered-account list and its flag. The second covers the login name the game side saves and
 * the SDK side reads back, along with the shared BaseDevice user, the password and logout.
 */
package com.torlevel.androidtools.util;

import static com.torlevel.androidtools.GameStart.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.bean.BaseDevice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void rememberedAccountsAreKeptOncePerNameNewestLastAndRemovedByName() throws Exception {
        PreferencesUtil prefs = new PreferencesUtil(GameStart.game());
        assertFalse(prefs.isRememberAccount());
        prefs.saveAccounts(user("player1", "old111"));
        prefs.saveAccounts(user("player2", "pass22"));
        // Saving player1 again replaces its old entry and moves it to the end: the list goes
        // [player1/old111], then [player1, player2], then [player2, player1/new111], which the
        // asserts below check.
        prefs.saveAccounts(user("player1", "new111"));
        prefs.setRememberAccount(true);

        PreferencesUtil again = new PreferencesUtil(GameStart.game());
        List<User> users = again.getAccounts();
        assertEquals(2, users.size());
        assertEquals("player2", users.get(0).getUsername());
        assertEquals("new111", users.get(1).getPassword());
        assertTrue(again.isRememberAccount());
        // Removal matches on the user name alone, so a null password still removes player2, and
        // the returned list holds what remains.
        assertEquals(1, again.removeAccount(user("player2", null)).size());
        assertEquals("player1", again.getAccounts().get(0).getUsername());
    }

    @Test
    public void theLoginNameTheGameStoresIsTheOneTheSdkReadsAndLogoutClearsIt() throws Exception {
        Activity game = GameStart.game();
        User user = new User();
        user.setId("7");
        user.setUsername("luaplayer");
        // as AppActivity does on the Lua side's "LoginSuccess"
        new PreferencesUtil(game).saveLoginUserNameForLrs(user);

        PreferencesUtil prefs = new PreferencesUtil(game);
        assertEquals("luaplayer", prefs.loadLoginUserName());
        assertSame(user, BaseDevice.getInstance().getUser());
        prefs.saveLoginUserPassword("secret1");
        assertEquals("secret1", prefs.loadLoginUserPassWard());
        prefs.delLoginUserName();
        assertEquals("", prefs.loadLoginUserName());
    }
}
