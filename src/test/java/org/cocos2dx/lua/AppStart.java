/*
 * Launches the app through GameHost the way its launcher intent resolves, grants each permission
 * prompt in turn, and waits until the game has been sent LoginInitSdkRec. It then prints the
 * visible view tree and every reEventMsg log line, and draws the decor view into a PNG under
 * target. The two servers are created before the host and stopped in the finally, so they are
 * released even when the wait's assertion fails.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubs.lgsdk.NoticeServer;
import stubs.lgsdk.RetrieveServer;

/**
 * The README's start (mvn -q test -Dtest=AppStart): launches the app's launcher activity as Android
 * does, grants what it asks for, and prints and pictures (target/app-start.png) what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        NoticeServer notice = new NoticeServer();
        RetrieveServer retrieve = new RetrieveServer();
        try {
            // A null link makes the host start from the launcher intent, and false leaves every
            // permission ungranted, so grantAsAUser sees each request the host makes.
            GameHost host = new GameHost(null, false);
            Activity activity = host.activity;
            System.out.println("launcher: " + activity.getClass().getName());
            for (String permission : host.grantAsAUser()) {
                System.out.println("asks for " + permission + ": granted");
            }
            // Polls the main looper for up to about 5 s until a reEventMsg line for
            // LoginInitSdkRec is logged; the screen is printed only after that.
            GameHost.awaitGame("LoginInitSdkRec");

            System.out.println("screen:");
            print(activity.getWindow().getDecorView(), "  ");
            System.out.println("sent to the game:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("reEventMsg")) {
                System.out.println("  reEventMsg " + item.msg);
            }

            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics
            // mode is what makes the draw below produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File picture = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + picture.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            notice.stop();
            retrieve.stop();
        }
    }

    /**
     * Prints one line per visible view, depth first, with two more spaces of indent per level; an
     * invisible or gone view is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
