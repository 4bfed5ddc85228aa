/*
 * Base class for the account tests. Before each test it starts the AccountServer stub and builds a
 * game activity on a fresh SDK; after each test it stops the server. Its static helpers are also
 * used alone: fresh clears the process-wide singletons so a test starts like a new process, and
 * game adds the SDK's init calls on top. until polls the main looper while real background work
 * and HTTP run, which shown builds on to wait for dialogs.
 */
package com.torlevel.androidtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.AndroidUtil;
import com.torlevel.bean.BaseDevice;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.account.AccountServer;

/**
 * Test helper: starts the SDK as the game's host activity does (AppActivity.onCreate), with the
 * account server's stand-in running for the tests that extend it.
 */
public class GameStart {
    protected AccountServer server;
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        server = new AccountServer();
        game = game();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A fresh game activity with AndroidUtil.gameInit and LoginImpl.getInstance run on it. */
    public static Activity game() throws Exception {
        // The order matters: gameInit runs before LoginImpl is created on the same activity.
        Activity game = fresh();
        AndroidUtil.gameInit(game);
        LoginImpl.getInstance(game);
        return game;
    }

    /** A game activity on a fresh SDK: the singletons live as long as the process, a test starts as a new one. */
    public static Activity fresh() throws Exception {
        // Nulls LoginImpl.instance and BaseDevice.baseDevice, then the static login listener, so
        // no state from an earlier test carries over.
        for (Class<?> type : new Class<?>[] {LoginImpl.class, BaseDevice.class}) {
            Field field = type.getDeclaredField(type == LoginImpl.class ? "instance" : "baseDevice");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoginImpl.onLoginSuccessListener = null;
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static User user(String name, String password) {
        User user = new User();
        user.setUsername(name);
        user.setPassword(password);
        return user;
    }

    /** Runs the main looper until the condition holds (background work and HTTP run for real). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep followed by a looper idle. The final assert fails the
        // test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The dialog shown last, once it is of the given type and showing. */
    public static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // Type and showing must both hold, so an older dialog of another type, or a dismissed one,
        // does not count.
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * A missing id gives null, and setText then throws; a view that is not a TextView fails the
     * cast.
     */
    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}
