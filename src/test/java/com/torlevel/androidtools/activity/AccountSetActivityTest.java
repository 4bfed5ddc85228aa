/*
 * Tests the in-game account screens against the AccountServer stub started by GameStart, with
 * player1 given three packages. loggedIn saves the user as the game's login does. floatView starts
 * FloatService through LoginImpl.FloatView and finds the overlay view holding the float button;
 * badge reads its count, and accountScreen clicks the button to build the AccountSetActivity. The
 * tests cover the overlay permission request, the remember switch, the package page refreshing the
 * badge, the user center, logout, and the toasts and listener calls of SwitchAccount and Logout
 * before and after login.
 */
package com.torlevel.androidtools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.torlevel.androidtools.GameStart;
import com.torlevel.androidtools.impl.LoginImpl;
import com.torlevel.androidtools.login.bean.User;
import com.torlevel.androidtools.login.dialog.LoginDialog;
import com.torlevel.androidtools.login.service.FloatService;
import com.torlevel.androidtools.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AccountSetActivityTest extends GameStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records which game listeners were called, in order.
     */
    private final List<String> told = new ArrayList<>();
    private View floatView;

    @Before
    public void start() throws Exception {
        server.addAccount("player1", "secret1", true);
        server.giveYlhPackages("player1", 3);
    }

    /** The game's Lua side has logged player1 in (AppActivity's "LoginSuccess"). */
    private void loggedIn() {
        User user = new User();
        user.setId("10001");
        user.setUsername("player1");
        new PreferencesUtil(game).saveLoginUserNameForLrs(user);
    }

    private void floatView() throws Exception {
        LoginImpl.getInstance(game).FloatView(game, () -> told.add("exchange"));
        // The service is started asynchronously, so the test waits for its intent and then creates
        // the service itself from that intent.
        until(() -> shadowOf(app).peekNextStartedService() != null);
        FloatService service = Robolectric.buildService(FloatService.class, shadowOf(app).getNextStartedService())
                .create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Keeps the window view that holds the float button; floatView stays null if no view does.
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.btn_float) != null) floatView = view;
        }
    }

    private String badge() {
        TextView badge = floatView.findViewById(R.id.text_float_num);
        // A badge that is not VISIBLE reads as empty text.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private AccountSetActivity accountScreen() {
        floatView.findViewById(R.id.btn_float).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AccountSetActivity.class, intent).setup().get();
    }

    @Test
    public void floatViewAsksForOverlayPermissionThenShowsTheButtonWithItsCount() throws Exception {
        loggedIn();
        LoginImpl.getInstance(game).FloatView(game, () -> told.add("exchange"));
        // Without overlay permission, FloatView only shows a toast and asks for the permission
        // screen with a result.
        until(() -> ShadowToast.showedToast("请先授权开启悬浮窗"));
        IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        assertEquals(52196, ask.requestCode);

        // With the permission granted, the next FloatView call creates the overlay button.
        ShadowSettings.setCanDrawOverlays(true);
        floatView();
        assertEquals("3", badge());
        AccountSetActivity screen = accountScreen();
        assertEquals("用户:player1", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_account_package_num)).getText().toString());
    }

    @Test
    public void accountScreenRememberSwitchAndTheYouLeHuiPage() throws Exception {
        loggedIn();
        ShadowSettings.setCanDrawOverlays(true);
        floatView();
        AccountSetActivity screen = accountScreen();
        CheckBox remember = screen.findViewById(R.id.chb_login);
        // The remember switch starts unchecked, and one click stores true in PreferencesUtil.
        assertEquals(false, remember.isChecked());
        remember.performClick();
        assertTrue(new PreferencesUtil(game).isRememberAccount());

        screen.findViewById(R.id.btn_youlehui).performClick();
        IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<WebViewActivity> pageScreen = Robolectric.buildActivity(WebViewActivity.class, open.intent).setup();
        WebViewActivity page = pageScreen.get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18500/youlehui?username=player1&client_id=1001", shadowOf(web).getLastLoadedUrl());

        // the packages were taken on the page: closing it refreshes the badge and closes the account screen
        server.giveYlhPackages("player1", 1);
        page.findViewById(R.id.btn_webview_close).performClick();
        // Closing the page sets result code 1, which the account screen reacts to below.
        assertEquals(1, shadowOf(page).getResultCode());
        pageScreen.destroy();
        // The new count comes from the stub server, so the test polls until the badge reads 1.
        until(() -> badge().equals("1"));
        // Handing that result 1 to the account screen makes it finish.
        shadowOf(screen).receiveResult(open.intent, 1, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountScreenExchangeOpensTheUserCenterAndLogoutTheLoginDialog() throws Exception {
        loggedIn();
        ShadowSettings.setCanDrawOverlays(true);
        floatView();
        AccountSetActivity screen = accountScreen();
        screen.findViewById(R.id.btn_exchange).performClick();
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.btn_logout).performClick();
        // Logout shows the login dialog, finishes the screen, clears the saved name and stops
        // FloatService.
        shown(LoginDialog.class);
        assertTrue(screen.isFinishing());
        assertEquals("", new PreferencesUtil(game).loadLoginUserName());
        assertEquals(FloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchAccountAndLogoutTellTheGamesListeners() throws Exception {
        List<User> users = new ArrayList<>();
        LoginImpl dao = LoginImpl.getInstance(game);
        // Before login, both calls only show a toast and call no listener.
        dao.SwitchAccount(game, users::add, () -> told.add("exchange"));
        assertEquals("请成功登录后再进入用户中心", ShadowToast.getTextOfLatestToast());
        dao.Logout(game, users::add, () -> told.add("logout"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(told.isEmpty());

        loggedIn();
        dao.SwitchAccount(game, users::add, () -> told.add("exchange"));
        IntentForResult open = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(0, open.requestCode);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, open.intent).setup().get();
        assertEquals("示例通行证:player1", ((TextView) center.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("24H客服热线:4000000000", ((TextView) center.findViewById(R.id.tv_ke_tel)).getText().toString());
        // The exchange icon calls the exchange listener, returns result 1, finishes the center,
        // clears the saved name and shows the login dialog.
        center.findViewById(R.id.iv_exchange).performClick();
        LoginDialog dialog = shown(LoginDialog.class);
        assertEquals(List.of("exchange"), told);
        assertEquals(1, shadowOf(center).getResultCode());
        assertTrue(center.isFinishing());
        assertEquals("", new PreferencesUtil(game).loadLoginUserName());

        type(dialog, R.id.edit_account, "player1");
        type(dialog, R.id.edit_password, "secret1");
        dialog.findViewById(R.id.btn_login).performClick();
        // Login goes to the stub server in the background, and the user then reaches the listener
        // passed to SwitchAccount.
        until(() -> !users.isEmpty());
        assertEquals("player1", users.get(0).getUsername());

        dao.Logout(game, users::add, () -> told.add("logout"));
        assertEquals(List.of("exchange", "logout"), told);
        assertEquals("", new PreferencesUtil(game).loadLoginUserName());
        // Logout after a real login calls the logout listener and opens a new login dialog, not
        // the earlier one.
        assertTrue(shown(LoginDialog.class) != dialog);
    }
}
