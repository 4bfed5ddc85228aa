/*
 * Drives a payment the way the game starts one, so the Robolectric tests can follow it screen by
 * screen. The constructor prepares the device's SIM and a stored login. pay calls LoginImpl.Pay
 * and builds the pay list from the intent the game started; payListed and payWith then wait for
 * that list and follow one of its buttons. The static helpers next, back, tabs and step move
 * between screens through the started-activity queues Robolectric keeps, and consume each intent
 * they follow. Each instance's outcomes list collects the listener's calls in order, so a test can
 * check that exactly one outcome arrived.
 */
package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.callback.OnPayListener;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.util.PreferencesUtil;
import com.torlevel.bean.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's side of a payment, as AppActivity does it: the SDK started, the Lua login stored, then
 * LoginImpl.Pay with a listener that records each outcome ("success:orderId", "failed", "cancel").
 */
public class PayFlow {
    /**
     * Never cleared, so a flow reused for a second pay keeps the first pay's outcomes ahead of the
     * second's.
     */
    public final List<String> outcomes = new ArrayList<>();
    final Activity game;

    /** A device with this SIM (IMSI; 46001... is China Unicom, null none). */
    PayFlow(String imsi) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the subscriber id is set, so code that reads the IMSI
        // is allowed to; a null IMSI leaves the device without one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        game = GameStart.game();
        // The login must be stored before any pay, because the order takes its uid from it: the
        // tests expect player7 as the uid and s1 as the server.
        User user = GameStart.user("player7", null);
        user.setId("7");
        new PreferencesUtil(game).saveLoginUserNameForLrs(user);
    }

    public PayFlow() throws Exception {
        this(null);
    }

    /** LoginImpl.Pay for the goods; returns the pay list it started. */
    PayListActivity pay(String subject, String price) {
        PayInfo info = new PayInfo();
        info.setServer("s1");
        info.setSubject(subject);
        info.setBody("body of " + subject);
        info.setPrice(price);
        LoginImpl.getInstance(game).Pay(game, info, new OnPayListener() {
            public void onPayWaiting() {
            }

            public void onPaySuccess(String orderId) {
                outcomes.add("success:" + orderId);
            }

            public void onPayFailed() {
                outcomes.add("failed");
            }

            public void onPayCancel() {
                outcomes.add("cancel");
            }
        });
        // getNextStartedActivity removes the intent from the game's queue, so a later pay on the
        // same flow builds from its own start; setup runs the list through create, start and
        // resume.
        return Robolectric.buildActivity(PayListActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The pay list once its pay types are in (its progress dialog gone). */
    public PayListActivity payListed(String subject, String price) throws Exception {
        PayListActivity list = pay(subject, price);
        // The latest dialog is taken to be the list's progress dialog; the list counts as ready
        // once it is no longer showing.
        GameStart.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** The pay list (its pay types in), then the screen that one of its buttons opens. */
    <T extends Activity> T payWith(int button, Class<T> screen, String subject, String price) throws Exception {
        PayListActivity list = payListed(subject, price);
        list.findViewById(button).performClick();
        return next(list, screen);
    }

    /** Builds the screen a screen started (for result, if it did so). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is only peeked at first, so it stays queued until the class check passes; it
        // is then removed, so the next call on this screen sees the following start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The back key pressed on a screen. A wizard's step gets it and finishes, which Activity.finish
     * hands to its host as finishFromChild (done here: Robolectric's activities skip it).
     */
    static void back(Activity screen) throws ClassNotFoundException {
        // For a wizard host the back key is not sent; instead its current step is built and that
        // step's finish is passed straight to the host.
        if (screen instanceof ActivityGroup) {
            screen.finishFromChild(step(screen));
            return;
        }
        // Both a down and an up event are sent, because the platform acts on back at key up, after
        // it has tracked the matching key down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The step tabs of the SMS wizard (SMSPayMainTab or the older SMSPayListActivity). */
    static TabHost tabs(Activity wizard) {
        return wizard instanceof TabActivity ? ((TabActivity) wizard).getTabHost()
                : (TabHost) wizard.findViewById(R.id.smspay_tabhost);
    }

    /** The wizard's current step, built in its host (Robolectric's tabs only record their content). */
    static Activity step(Activity wizard) throws ClassNotFoundException {
        // Robolectric only records the current tab's content intent, so the step is built here
        // from the class that intent names.
        Intent intent = shadowOf(shadowOf(tabs(wizard)).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<? extends Activity> step = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // The parent is set before setup so the step already has its host during create, and its
        // finish goes to that host.
        shadowOf(step.get()).setParent(wizard);
        return step.setup().get();
    }
}
