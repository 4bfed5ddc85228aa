/*
 * Tests for LiveRoomControl, the room shown as a view laid over the game's host activity rather
 * than as its own activity. Each test starts a GameHost and lets Lua's sw_setup_hostView put the
 * room into the host's frame layout, then drives the room through LuaBridge calls and through
 * clicks on views found inside room. Private fields of the control and of its keyboard helper are
 * reached by reflection. close shuts the host down after each test.
 */
package org.cocos2dx.lua.View;

import static org.cocos2dx.lua.GameHost.awaitLua;
import static org.cocos2dx.lua.GameHost.sentToLua;
import static org.cocos2dx.lua.GameHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lg.wolf48.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.GameHost;
import org.cocos2dx.lua.LuaBridge;
import org.cocos2dx.lua.VideoViewContainer;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXGiftData;
import org.cocos2dx.lua.model.WorkerThread;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.LiveManager;
import org.cocos2dx.lua.utils.SPUtils;
import org.cocos2dx.lua.utils.SoftKeyboardStateHelper;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.agora.rtc.IRtcEngineEventHandler;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomControlTest {
    /**
     * Width 300 is the container width the tests expect after setup; one test rewrites it to 320
     * to check that the room moves.
     */
    private static final String RECT = "{\"x\":10,\"y\":20,\"width\":300,\"height\":400}";
    private static final String ENTER_LIVE = "{\"rect\":{\"x\":135,\"y\":240,\"width\":450,\"height\":800},\"uid\":7,\"anchor\":7,\"room_id\":10001,\"interval\":200,\"smooth\":3}";
    private GameHost host;
    private View room;

    /** The host started, the room over the game (Lua's sw_setup_hostView). */
    private void open(boolean granted) throws Exception {
        host = new GameHost(null, granted);
        // The room view exists only once Lua has set up the host view, so it is read after that
        // call.
        LuaBridge.sw_setup_hostView(RECT);
        room = host.room().getRoomView();
    }

    @After
    public void close() {
        if (host != null) {
            // host is null only when open never ran or failed before the host was built.
            host.close();
        }
    }

    private <T extends View> T view(int id) {
        // The lookup stays inside the room view, so matching ids in popups or in the game's own
        // layout are never found.
        return room.findViewById(id);
    }

    private static PopupWindow popup() {
        // This is the most recently shown popup in the whole application, whichever view opened
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private WorkerThread worker() throws Exception {
        Field field = LiveRoomControl.class.getDeclaredField("mLiveManager");
        field.setAccessible(true);
        // The control is read from host.room(), so it has to be the control currently holding the
        // room.
        return ((LiveManager) field.get(host.room())).getWorkerThread();
    }

    /** Lua's sw_create_rtcEngine; the engine's settings. */
    private Map<String, Object> engine() throws Exception {
        // The engine is created first; the returned map stays tied to that engine, so calls made
        // later show up in it.
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        return worker().getRtcEngine().settings;
    }

    @Test
    public void luaPutsTheRoomOverTheGameGoesLiveChatsLeavesAndRemovesIt() throws Exception {
        open(true);
        // The room hangs directly off the host activity's mFrameLayout.
        assertSame(host.activity.mFrameLayout, room.getParent());
        assertEquals(300, ((VideoViewContainer) view(R.id.container)).getmWidth());
        engine();
        LuaBridge.sw_enter_live(ENTER_LIVE);
        assertEquals(View.VISIBLE, view(R.id.rootView).getVisibility());
        assertTrue(awaitLua("SW_DIDJOINCHANNEL").contains("\"channel\":\"10001\""));
        LuaBridge.Tx_live_add_chat_item("{\"player\":\"p1\",\"message\":\"hi\"}");
        ListView chat = view(R.id.list_messages);
        assertEquals(1, chat.getAdapter().getCount());
        LuaBridge.sw_leave_live("");
        // Leaving the live clears the chat list.
        assertEquals(0, chat.getAdapter().getCount());
        LuaBridge.Tx_live_remove_all_view("");
        // Removing all views takes the room off the game, so it has no parent.
        assertNull(room.getParent());
    }

    /** The keyboard closes, as the room's layout pass tells its keyboard helper. */
    private void keyboardCloses() throws Exception {
        Field field = LiveRoomControl.class.getDeclaredField("softKeyboardStateHelper");
        field.setAccessible(true);
        SoftKeyboardStateHelper keyboard = (SoftKeyboardStateHelper) field.get(host.room());
        Field opened = SoftKeyboardStateHelper.class.getDeclaredField("opened");
        opened.setAccessible(true);
        // The helper is marked as open first, so the next layout pass counts as the keyboard
        // closing.
        opened.set(keyboard, true);
        keyboard.onGlobalLayout();
    }

    @Test
    public void afterLeavingAndANewHostViewTheClosingKeyboardStillGivesTheChatButtonBack() throws Exception {
        open(true);
        LuaBridge.sw_leave_live("");
        // A new host view after leaving must keep the keyboard helper tied to the room the user
        // now sees.
        LuaBridge.sw_setup_hostView(RECT);
        view(R.id.btn_chat).performClick();
        keyboardCloses();
        assertEquals(View.VISIBLE, view(R.id.btn_chat).getVisibility());
        // Closing the keyboard brings btn_chat back and dismisses the chat popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void aSecondHostViewKeepsOneRoomAndTakesTheNewPlace() throws Exception {
        open(true);
        // Only the width changes, from 300 to 320.
        LuaBridge.sw_setup_hostView(RECT.replace("300", "320"));
        // Setting up a second time moves the one room; it does not add another.
        assertEquals(1, host.activity.mFrameLayout.getChildCount());
        assertEquals(320, ((VideoViewContainer) view(R.id.container)).getmWidth());
    }

    @Test
    public void withoutTheCameraTheRoomStillGoesLiveAndCloses() throws Exception {
        open(false);
        LuaBridge.sw_enter_live(ENTER_LIVE);
        assertEquals(450, ((VideoViewContainer) view(R.id.container)).getmWidth());
        // Destroying the host clears the static AppActivity.sw_live.
        host.controller.pause().stop().destroy();
        assertNull(AppActivity.sw_live);
    }

    @Test
    public void theFullViewShowsTheAnchorAndItsRefreshAsksOnlyForSupporters() throws Exception {
        open(true);
        // Touching video_switch opens the full view and asks Lua for the anchor's data.
        touch(room.findViewById(R.id.video_switch));
        awaitLua("TX_LIVE_IDOL_INFO");
        LuaBridge.Tx_live_show_idol_info("{\"name\":\"idol\",\"charm\":12345,\"charmList\":[{\"name\":\"a\"}]}");
        assertEquals("idol", ((TextView) view(R.id.tv_anchor_name)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.btn_close).getVisibility());
        // A MsgEvent posted on the default EventBus starts the refresh, which asks only for
        // supporter data.
        EventBus.getDefault().post(new MsgEvent(7));
        awaitLua("TX_LIVE_IDOL_UPDATE_INFO");
        view(R.id.btn_close).performClick();
        // The close button hides the anchor bar again.
        assertEquals(View.GONE, view(R.id.ll_top).getVisibility());
    }

    @Test
    public void theRoomsButtonsTalkToLua() throws Exception {
        open(true);
        engine();
        Button start = view(R.id.btn_start_live);
        start.performClick();
        assertEquals("观看", start.getText().toString());
        view(R.id.btn_leve).performClick();
        awaitLua("TX_LIVE_PLAYER_CHARM_TOP");
        view(R.id.btn_gift).performClick();
        awaitLua("TX_LIVE_PLAYER_GIFT_GET_DATA");
        view(R.id.btn_share).performClick();
        touch(view(R.id.share_btn_2));
        // The second share button reports index 1, here as a JSON number.
        assertTrue(awaitLua("TX_LIVE_PLAYER_SHARE").contains("\"index\":1"));
        view(R.id.btn_chat).performClick();
        assertTrue(popup().isShowing());
        assertEquals(View.GONE, view(R.id.btn_chat).getVisibility());
        ((EditText) view(R.id.room_et)).setText(" hello ");
        view(R.id.room_send_tv).performClick();
        assertTrue(awaitLua("TX_LIVE_PLAYER_CHAT").contains("\"param\":\"hello\""));
    }

    @Test
    public void engineCommandsFromLuaReachTheEngineAndItsCallbacksReachLuaOnTheGlThread() throws Exception {
        open(true);
        Map<String, Object> settings = engine();
        LuaBridge.sw_enable_video("");
        LuaBridge.sw_muteRemoteVideoStream("{\"uid\":3,\"muted\":1}");
        LuaBridge.sw_setEnableSpeakerphone("{\"enable\":1}");
        LuaBridge.sw_setAudioProfile("{\"profile\":1,\"scenario\":2}");
        assertEquals(true, settings.get("video"));
        assertEquals(true, settings.get("muteRemoteVideoStream:3"));
        assertEquals(true, settings.get("setEnableSpeakerphone"));
        assertEquals(Arrays.asList(1, 2), settings.get("setAudioProfile"));

        // The GL thread is held, so the callbacks can only queue their messages until release.
        CountDownLatch release = GameHost.holdGl(host.activity);
        IRtcEngineEventHandler callbacks = worker().eventHandler().mRtcEventHandler;
        callbacks.onUserJoined(42, 0);
        callbacks.onConnectionLost();
        assertNull(sentToLua("SW_DIDJOINEDOFUID"));
        release.countDown();
        assertTrue(awaitLua("SW_DIDJOINEDOFUID").contains("\"param\":42"));
        awaitLua("SW_CONNECTIONLOST");
    }

    @Test
    public void luaShowsAndHidesTheRoomsParts() throws Exception {
        open(true);
        // Id 1 with status 0 hides both the chat and the gift buttons; id 4 with status 1 shows
        // the whole room.
        LuaBridge.Tx_live_ui_status("{\"param\":{\"id\":1,\"status\":0}}");
        assertEquals(View.GONE, view(R.id.btn_chat).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_gift).getVisibility());
        LuaBridge.Tx_live_ui_status("{\"param\":{\"id\":4,\"status\":1}}");
        assertEquals(View.VISIBLE, view(R.id.rootView).getVisibility());

        LuaBridge.Tx_live_get_player_info("{\"uid\":5,\"name\":\"p5\",\"gender\":1,\"role\":[[1]],\"cur_role\":-1}");
        PopupWindow card = popup();
        assertTrue(card.isShowing());
        // Lua can close the player card it opened.
        LuaBridge.Tx_live_close_player_info("");
        assertFalse(card.isShowing());

        LuaBridge.Tx_live_charm_list("{\"curArchor\":0,\"archorList\":[{\"name\":\"a1\",\"uid\":1}],\"charmList\":[{\"name\":\"a\",\"charm\":9}]}");
        assertEquals(1, ((ListView) view(R.id.list_support_rank)).getAdapter().getCount());
        // A gift sent by this user (isOwn 1) shows the gift bar and sets the jewel count to the
        // new balance, 90.
        LuaBridge.Tx_live_gift_back_view("{\"ID\":111,\"count\":1,\"isOwn\":1,\"UserID\":3,\"gift_diamonds_num\":90,\"gift_golds_num\":4}");
        assertEquals(View.VISIBLE, view(R.id.ll_gift).getVisibility());
        assertEquals(90, ((GiftLayout) view(R.id.gift_layout_1)).getJewelNum());
    }

    @Test
    public void giftsFromLuaOpenThePanelUpdateTheBagAndPlayFullScreen() throws Exception {
        open(true);
        LuaBridge.Tx_live_ui_status("{\"param\":{\"id\":4,\"status\":1}}");
        LuaBridge.Tx_live_open_gift_view("{\"gift_diamonds_num\":100,\"goods\":[{\"ID\":\"111\",\"price\":10}],\"bag\":[{\"ID\":\"201\",\"count\":3}]}");
        assertEquals(View.VISIBLE, view(R.id.gift_layout_1).getVisibility());
        // While the gift panel is open, the gift button is hidden.
        assertEquals(View.GONE, view(R.id.btn_gift).getVisibility());
        LuaBridge.Tx_live_gift_bag_view("{\"ID\":201,\"count\":2,\"index\":0,\"isOwn\":1,\"UserID\":3}");
        assertEquals(View.VISIBLE, view(R.id.ll_gift).getVisibility());
        ViewPager pager = view(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The bag has one page, so the pager's only child is its grid.
        GridView bag = (GridView) pager.getChildAt(0);
        assertEquals(2, ((TXGiftData) bag.getAdapter().getItem(0)).getCount());
        LuaBridge.Tx_live_gift_full_screen("{\"ID\":2003}");
        LottieAnimationView animation = view(R.id.animation_view_gift);
        // GameHost.await waits until the composition is loaded before its end frame is read.
        assertEquals(30, (int) GameHost.await(animation::getComposition).getEndFrame());
    }

    @Test
    public void theSettingsPopupSwitchesPartsAndSetsVolumes() throws Exception {
        open(true);
        Map<String, Object> settings = engine();
        LuaBridge.Tx_live_setting("");
        View popup = popup().getContentView();
        popup.findViewById(R.id.iv_cup_match_chat).performClick();
        // The read passes 1 as the default, so getting 0 back proves the chat switch stored an off
        // value.
        assertEquals((Object) 0, SPUtils.get(host.activity, ConstantApp.SP_SETTING_CHAT, 1));
        assertEquals(View.GONE, view(R.id.list_messages).getVisibility());
        popup.findViewById(R.id.iv_cup_match_danmu).performClick();
        LuaBridge.Tx_live_add_barrage_item("{\"player\":\"p2\",\"message\":\"yo\"}");
        // With the barrage switched off, a barrage line from Lua adds no child.
        assertEquals(0, ((ViewGroup) view(R.id.barrageview)).getChildCount());
        ((SeekBar) popup.findViewById(R.id.seakbar_game_volume)).setProgress(30);
        // The game-volume bar reports its value to Lua, while the video-volume bar below sets the
        // engine's playback volume.
        assertTrue(awaitLua("TX_LIVE_SET_GAME_VOLUME").contains("\"param\":30"));
        ((SeekBar) popup.findViewById(R.id.seakbar_vedio_volume)).setProgress(40);
        assertEquals(40, settings.get("adjustPlaybackSignalVolume"));
    }

    @Test
    public void aVoteSendsTheChoiceToLuaAndTheResultShows() throws Exception {
        open(true);
        String vote = "{\"param\":{\"endTime\":30,\"data\":[{\"UserID\":5,\"Name\":\"a\"},{\"UserID\":6,\"Name\":\"b\"}]}}";
        LuaBridge.Tx_live_get_comment_message(vote);
        View comment = popup().getContentView();
        GridView grid = comment.findViewById(R.id.comment_message_grid);
        // Row 1 is player 6, so voting there sends 6.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.n1_imgbtn_1).performClick();
        assertTrue(awaitLua("TX_LIVE_PLAYER_VOTE").contains("\"param\":6"));
        // the chosen row's view, reused for another row, loses the chosen border
        assertNull(grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid).getBackground());
        // After a vote the button label becomes the close label.
        assertEquals("关闭", ((TextView) comment.findViewById(R.id.comment_btn_text)).getText().toString());
        LuaBridge.Tx_live_get_comment_result(vote);
        assertEquals(2, ((ListView) popup().getContentView().findViewById(R.id.comment_rusult_list)).getAdapter().getCount());
    }

    @Test
    public void aVoteOrItsResultClosedAndShownAgainStaysForItsNewCountdown() throws Exception {
        open(true);
        View anchor = view(R.id.btn_chat);
        CommentView comment = new CommentView(host.activity);
        // Each view is shown with a two-second countdown, dismissed, then shown again with 30
        // seconds.
        comment.show(anchor, 2);
        comment.dimiss();
        comment.show(anchor, 30);
        VoteResultView result = new VoteResultView(host.activity);
        result.show(anchor, 2);
        result.dimiss();
        result.show(anchor, 30);
        PopupWindow shown = popup();
        // After three seconds the first countdown has run out, yet both views must still be
        // showing, so that expiry must not close the second showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(comment.isShowing());
        assertTrue(shown.isShowing());
    }

    @Test
    public void localNotificationsAreScheduledAndRemoved() throws Exception {
        open(true);
        // The notification id from Lua becomes the notification's id in the manager.
        LuaBridge.Tx_live_jp_add_notify("{\"body\":\"starts\",\"title\":\"Live\",\"notifyId\":7,\"timestamp\":1}");
        NotificationManager manager = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // android.title is the extras key for a notification's title.
        assertEquals("Live", shadowOf(manager).getNotification(7).extras.getString("android.title"));
        LuaBridge.Tx_live_jp_remove_notify("{\"identifiers\":7}");
        // Removing by the same id cancels it, so the manager no longer holds it.
        assertNull(shadowOf(manager).getNotification(7));
    }
}
