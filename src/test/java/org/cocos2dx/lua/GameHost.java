/*
 * Drives the app's AppActivity under Robolectric: the constructor resolves the intent (launcher or
 * ACTION_VIEW link) to its activity class, builds and sets it up, then runs the main looper.
 * answer and grantAsAUser replay the system's permission dialog one request at a time, remembering
 * the last request answered so that repeated calls stop. The static helpers watch the game side
 * through ShadowLog, reading reEventMsg lines as "cmd param" and Cocos2dxLuaJavaBridge lines
 * holding JSON, while await polls the main looper until a value shows up. drainGl and holdGl
 * synchronise with the Cocos2dx GL thread through latches.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.View.LiveRoomControl;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Test helper: starts the game host from the intent Android resolves (the launcher's, or a deep
 * link's), and reads what the host sent to the game (reEventMsg) and to Lua.
 */
public class GameHost {
    /**
     * The set that is pre-granted when the host is built with granted true.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public final ActivityController<? extends AppActivity> controller;
    public final AppActivity activity;
    /**
     * getLastRequestedPermission keeps returning the same request object until the host asks
     * again, so comparing by identity with this field is what ends grantAsAUser's loop.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** granted: the user granted every permission before (a later start). */
    public GameHost(String link, boolean granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // If nothing resolves, resolveActivity returns null and this line throws; if the resolved
        // class does not extend AppActivity, asSubclass throws ClassCastException.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup takes the activity through create, start, post-create, resume and visible; idle
        // then runs whatever those steps posted to the main looper.
        controller = Robolectric.buildActivity(Class.forName(name).asSubclass(AppActivity.class), intent).setup();
        activity = controller.get();
        idle();
    }

    /** Answers the host's latest permission request as the system does; null if it asked nothing new. */
    public String answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return null;
        }
        answered = request;
        // Only a grant changes the app's permission state; a denial just delivers its result.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Builds the result the system sends back for requestPermissions. Activity routes it by
        // the "@android:requestPermissions:" who string to onRequestPermissionsResult, and the
        // results array carries the single given result.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        idle();
        // Returns only the request's first name, so grantAsAUser lists one name per request.
        return request.requestedPermissions[0];
    }

    /** Grants each permission the host asks for, in turn, as a user would; returns them. */
    public List<String> grantAsAUser() {
        List<String> asked = new ArrayList<>();
        // Each answer may lead the host to ask for the next permission, so the loop ends only when
        // a call finds no new request. For example, if the host asks for A and, once A is granted,
        // for B, the list becomes [A, B] and the third call sees B's request again and returns
        // null.
        for (String permission; (permission = answer(PackageManager.PERMISSION_GRANTED)) != null; ) {
            asked.add(permission);
        }
        return asked;
    }

    public LiveRoomControl room() throws Exception {
        // The field is looked up on AppActivity rather than the activity's runtime class, because
        // getDeclaredField does not search superclasses.
        Field field = AppActivity.class.getDeclaredField("mLiveRoomControl");
        field.setAccessible(true);
        return (LiveRoomControl) field.get(activity);
    }

    /** A finishing host ends the process when destroyed (System.exit), so it is only unsubscribed. */
    public void close() {
        // Only a live host is driven through pause, stop and destroy; one already finishing or
        // destroyed is left as it is.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // The default EventBus is process-wide, so a host left registered would keep receiving
        // events posted by later tests.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    public static void idle() {
        // Runs the tasks on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until value gives non-null (at most 5 s). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        T result = value.get();
        // 500 rounds of idle plus a 10 ms sleep give the 5 s limit, and the sleep lets other
        // threads, such as the GL thread, post work in the meantime. If value never becomes
        // non-null, the assertion fails the test.
        for (int i = 0; i < 500 && result == null; i++) {
            idle();
            Thread.sleep(10);
            result = value.get();
        }
        assertTrue("nothing came", result != null);
        return result;
    }

    /** Waits for what was queued on the GL thread so far to run. */
    public static void drainGl(Cocos2dxActivity activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down when the GL thread reaches this runnable, and the 5 s await fails
        // the test if it never does; idle then runs what that work posted back to the main looper.
        activity.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        idle();
    }

    /** Keeps the GL thread busy until the latch is counted down. */
    public static CountDownLatch holdGl(Cocos2dxActivity activity) {
        CountDownLatch release = new CountDownLatch(1);
        // The runnable parks the GL thread for at most 5 s and then returns even if never
        // released, so a test that does not count down cannot hang.
        activity.runOnGLThread(() -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return release;
    }

    /** A tap: the room's buttons act on ACTION_DOWN touches. */
    public static void touch(View view) {
        // Both events use downTime and eventTime 0, coordinates (1,1) near the view's top-left
        // corner and meta state 0; the UP event closes the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The params the game got with cmd, in order. */
    public static List<String> sent(String cmd) {
        List<String> params = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("reEventMsg")) {
            // The space after cmd stops a command from matching a longer one that merely starts
            // with it: cmd "Login" does not take "LoginInitSdkRec 0". The substring drops cmd and
            // the space, so that line gives "0" for LoginInitSdkRec.
            if (item.msg.startsWith(cmd + " ")) {
                params.add(item.msg.substring(cmd.length() + 1));
            }
        }
        return params;
    }

    /** The last param the game got with cmd, once it came. */
    public static String awaitGame(String cmd) throws InterruptedException {
        // sent is re-read on every poll, and an empty list yields null so await keeps idling.
        return await(() -> sent(cmd).isEmpty() ? null : sent(cmd).get(sent(cmd).size() - 1));
    }

    /** The message sent to Lua's g_function with this msg, or null (single quotes read as double). */
    public static String sentToLua(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // Both quote styles are normalised before searching for "msg":"<msg>", but the line is
            // returned as it was logged.
            if (item.msg.replace('\'', '"').contains("\"msg\":\"" + msg + "\"")) {
                return item.msg;
            }
        }
        return null;
    }

    /**
     * Works like awaitGame, but polls the Lua bridge log through sentToLua.
     */
    public static String awaitLua(String msg) throws InterruptedException {
        return await(() -> sentToLua(msg));
    }

    /** What the game sends through onAsynEventMsg, handled. */
    public static void command(String... str) {
        // Idling after the call runs whatever it posted to the main looper before the caller
        // checks the result.
        AppActivity.onAsynEventMsg(str);
        idle();
    }
}
