/*
 * Robolectric tests drive RoomActivity through its own views and through the static LuaBridge
 * entry points Lua would call, and check both the views and the messages the room sends back
 * toward Lua. Each test builds a fresh activity with open, which can grant the three permissions
 * up front, and close tears it down afterwards. Engine state is reached by reflection: worker
 * pulls the WorkerThread out of the private mLiveManager field, and drainWorker waits until that
 * thread has handled everything already posted to it. GIFTS and ENTER_LIVE are shared JSON
 * payloads shaped like Lua's messages.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameHost.awaitLua;
import static org.cocos2dx.lua.GameHost.drainGl;
import static org.cocos2dx.lua.GameHost.holdGl;
import static org.cocos2dx.lua.GameHost.idle;
import static org.cocos2dx.lua.GameHost.sentToLua;
import static org.cocos2dx.lua.GameHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lg.wolf48.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.View.GiftLayout;
import org.cocos2dx.lua.model.TXGiftData;
import org.cocos2dx.lua.model.WorkerThread;
import org.cocos2dx.lua.utils.LiveManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {
    /**
     * The order here is the order the permission chain test expects the activity to ask for them:
     * audio, then camera, then storage.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ActivityController<RoomActivity> controller;
    private RoomActivity activity;

    private void open(boolean granted) {
        // When granted is false nothing is pre-granted, so the activity's own permission requests
        // stay pending and UI-only tests run without a worker thread.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // setup runs create, start, postCreate, resume and visible, so the views and the first
        // permission request already exist when open returns.
        controller = Robolectric.buildActivity(RoomActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // controller is null only when a test has destroyed the activity itself and cleared the
        // field, which keeps the activity from being destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private WorkerThread worker() throws Exception {
        // The private field is looked up by name, so renaming it breaks every test that calls
        // worker; the result is null until the permission chain has started the worker.
        Field field = RoomActivity.class.getDeclaredField("mLiveManager");
        field.setAccessible(true);
        return ((LiveManager) field.get(activity)).getWorkerThread();
    }

    private void drainWorker() throws Exception {
        // A Handler runs its messages in order, so once the posted countDown runs, every job
        // posted before it has been handled.
        CountDownLatch done = new CountDownLatch(1);
        Field handler = WorkerThread.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(worker())).post(done::countDown);
        // The five-second bound makes a stuck worker fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void openShowsTheRoomAndThePermissionChainStartsTheWorker() throws Exception {
        // Nothing is granted here, so the test can walk through each permission request and answer
        // it by hand.
        open(false);
        assertNotNull(activity.findViewById(R.id.rootView).getBackground());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_messages).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gift_layout_1).getVisibility());
        assertEquals("直播", ((Button) activity.findViewById(R.id.btn_start_live)).getText().toString());
        assertNotNull(activity.findViewById(R.id.btn_close).getBackground());

        // Requests go out one at a time, and each answer is sent back with its own request code: 2
        // for audio, 3 for camera.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow grant comes before the callback so that any permission check made inside
        // onRequestPermissionsResult already sees the permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Audio alone is not enough to start the worker; it appears only after the camera answer,
        // while the chain moves on to ask for storage.
        assertNull(worker());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(worker().isAlive());
    }

    @Test
    public void deniedPermissionFinishesAndTheRoomStillHandlesEnterLiveAndDestroy() throws Exception {
        open(false);
        // A denied audio request finishes the activity right away.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // Even on a finishing activity, Lua's enter-live call still resizes the container to the
        // rect width from ENTER_LIVE, 450.
        LuaBridge.sw_enter_live(ENTER_LIVE);
        assertEquals(450, ((VideoViewContainer) activity.findViewById(R.id.container)).getmWidth());
        // Destroying here shows teardown works after a denial; clearing controller stops close
        // from destroying the activity again.
        controller.pause().stop().destroy();
        controller = null;
    }

    @Test
    public void startLiveTogglesBroadcasterAndAudience() throws Exception {
        open(true);
        // The engine has to exist before the button can switch roles on it.
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        Button start = activity.findViewById(R.id.btn_start_live);
        start.performClick();
        assertEquals("观看", start.getText().toString());
        // The first click's broadcaster role is read from the engine config right away.
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, worker().getEngineConfig().mClientRole);
        start.performClick();
        assertEquals("直播", start.getText().toString());
        // The audience role reaches the engine only through a job on the worker thread, so the
        // worker is drained before the engine's settings map is read.
        drainWorker();
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, worker().getRtcEngine().settings.get("setClientRole"));
    }

    @Test
    public void chatOpensThePopupAndSendsTypedTextButNotEmptyText() throws Exception {
        open(true);
        EditText edit = activity.findViewById(R.id.room_et);
        // Text that is only spaces is not sent, while " hello " is trimmed to "hello", and the
        // field is cleared after a send.
        edit.setText("   ");
        activity.findViewById(R.id.room_send_tv).performClick();
        // The GL queue is drained first, so the null result means nothing was sent at all, not
        // that a message is still waiting in the queue.
        drainGl(activity);
        assertNull(sentToLua("TX_LIVE_PLAYER_CHAT"));
        edit.setText(" hello ");
        activity.findViewById(R.id.room_send_tv).performClick();
        assertTrue(awaitLua("TX_LIVE_PLAYER_CHAT").contains("\"param\":\"hello\""));
        assertEquals("", edit.getText().toString());

        // the popup, twice: each line typed in its own field reaches Lua, and closing it brings btn_chat back
        for (String line : new String[]{"first line", "second line"}) {
            // Opening the chat popup hides btn_chat until the popup closes again.
            activity.findViewById(R.id.btn_chat).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.btn_chat).getVisibility());
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            EditText field = popup.getContentView().findViewById(R.id.room_et);
            field.setText(line);
            // The send action comes from the popup's own room_et through the IME send action, not
            // from the room_send_tv button.
            field.onEditorAction(EditorInfo.IME_ACTION_SEND);
            drainGl(activity);
            // The whole log under the bridge tag is searched for this line's own text, because
            // chat messages from earlier sends share the same event name.
            assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
                    .anyMatch(item -> item.msg.contains("TX_LIVE_PLAYER_CHAT") && item.msg.contains("\"param\":\"" + line + "\"")));
            assertFalse(popup.isShowing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_chat).getVisibility());
        }
    }

    @Test
    public void rankAsksLuaAndTheAnswerFillsTheRankPanel() throws Exception {
        open(false);
        // The rank button only asks Lua for data; the panel is filled when Lua answers through
        // Tx_live_charm_list.
        activity.findViewById(R.id.btn_leve).performClick();
        awaitLua("TX_LIVE_PLAYER_CHARM_TOP");
        // The first entry has no gender and the second does, so an entry without gender still
        // becomes a row.
        LuaBridge.Tx_live_charm_list("{\"charmList\":[{\"name\":\"a\",\"charm\":9},{\"name\":\"b\",\"charm\":5,\"gender\":1}]}");
        ListView list = activity.findViewById(R.id.list_support_rank);
        // The rank panel is the list's great-grandparent; opening and closing the panel switches
        // that view's visibility.
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent().getParent()).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Touching the blank area beside the list closes the panel.
        touch(activity.findViewById(R.id.space_support_rank));
        assertEquals(View.GONE, ((View) list.getParent().getParent().getParent()).getVisibility());
    }

    /**
     * Nine goods at eight per page give two pages. The balances are 100 diamonds and 5 gold. Good
     * 111 costs 10 with quantity choices 1 and 20, so 1 × 10 = 10 can be sent and 20 × 10 = 200
     * cannot. Good 119 has sell_type 1 and price 6, which is more than the 5 gold. The bag holds
     * one item, 201, with count 3.
     */
    private static final String GIFTS = "{\"gift_diamonds_num\":100,\"gift_golds_num\":5,\"goods\":["
            + "{\"ID\":\"111\",\"name\":\"rose\",\"price\":10,\"multiple\":[1,20]},{\"ID\":\"112\",\"price\":1},"
            + "{\"ID\":\"113\",\"price\":1},{\"ID\":\"114\",\"price\":1},{\"ID\":\"115\",\"price\":1},"
            + "{\"ID\":\"116\",\"price\":1},{\"ID\":\"117\",\"price\":1},{\"ID\":\"118\",\"price\":1},"
            + "{\"ID\":\"119\",\"price\":6,\"sell_type\":1}],"
            + "\"bag\":[{\"ID\":\"201\",\"count\":3,\"animation\":\"2003\"}]}";

    private GridView page(int index) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Switching pages without smooth scrolling and then letting the main looper run for 100 ms
        // gives the pager time to create and lay out the page's grid.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A pager with a single child, such as the one-page bag, always answers with child 0;
        // otherwise the child index is taken to match the page index.
        return (GridView) pager.getChildAt(pager.getChildCount() == 1 ? 0 : index);
    }

    @Test
    public void giftPanelOpensWithPagesAndSendsAffordableGiftsToLua() throws Exception {
        open(false);
        // Pressing the gift button only asks Lua for gift data; the panel opens once Lua answers
        // with Tx_live_open_gift_view.
        activity.findViewById(R.id.btn_gift).performClick();
        awaitLua("TX_LIVE_PLAYER_GIFT_GET_DATA");
        LuaBridge.Tx_live_open_gift_view(GIFTS);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_layout_1).getVisibility());
        // Two pages also give two indicator dots, and the jewel count comes from
        // gift_diamonds_num.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.points)).getChildCount());
        assertEquals(100, ((GiftLayout) activity.findViewById(R.id.gift_layout_1)).getJewelNum());

        GridView first = page(0);
        assertEquals(8, first.getAdapter().getCount());
        // Selecting the first cell picks good 111 with its default quantity of 1.
        first.getChildAt(0).performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_gift_num)).getText().toString());
        touch(activity.findViewById(R.id.btn_gift_send));
        // Sending an affordable gift passes its ID to Lua and closes the panel.
        assertTrue(awaitLua("TX_LIVE_PLAYER_GIFT").contains("\"param\":\"111\""));
        assertEquals(View.GONE, activity.findViewById(R.id.gift_layout_1).getVisibility());
    }

    @Test
    public void giftQuantityAndBalanceDecideBetweenSendAndWarning() throws Exception {
        open(false);
        // Lua's answer alone opens the panel; the gift button is not needed.
        LuaBridge.Tx_live_open_gift_view(GIFTS);
        idle();
        page(0).getChildAt(0).performClick();
        touch(activity.findViewById(R.id.ll_gift_picker));
        ListView picker = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 1 of the quantity picker is the second entry of good 111's multiple list, 20.
        shadowOf(picker).performItemClick(1);
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_gift_num)).getText().toString());
        // 20 × 10 = 200 diamonds is more than the 100 held, so a warning popup opens instead of a
        // send.
        touch(activity.findViewById(R.id.btn_gift_send));
        PopupWindow warn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(warn.isShowing());
        assertEquals("钻石不足！", ((TextView) warn.getContentView().findViewById(R.id.message)).getText().toString());

        // The only good on page 1 is 119: 6 against 5 gold shows the gold warning in the same
        // popup window, with its message text replaced.
        page(1).getChildAt(0).performClick();
        touch(activity.findViewById(R.id.btn_gift_send));
        assertEquals("金币不足！", ((TextView) warn.getContentView().findViewById(R.id.message)).getText().toString());
        // After both warnings the GL queue is drained, so the null result shows no gift was sent
        // at all.
        drainGl(activity);
        assertNull(sentToLua("TX_LIVE_PLAYER_GIFT"));
    }

    @Test
    public void bagGiftsGoToLuaAndTheBagCountUpdates() throws Exception {
        open(false);
        LuaBridge.Tx_live_open_gift_view(GIFTS);
        // A good is selected before the bag tab is opened, so the send below has only a goods
        // selection behind it.
        page(0).getChildAt(0).performClick();
        touch(activity.findViewById(R.id.btn_gift_bag));
        touch(activity.findViewById(R.id.btn_gift_send));
        drainGl(activity);
        // Sending from the bag with only a goods selection sends no bag gift; a bag item must be
        // picked first.
        assertNull("the goods gift picked before is not sent from the bag", sentToLua("TX_LIVE_PLAYER_BAG_GIFT"));
        GridView bag = page(0);
        // The bag view lists only its single item, 201.
        assertEquals(1, bag.getAdapter().getCount());
        bag.getChildAt(0).performClick();
        touch(activity.findViewById(R.id.btn_gift_send));
        assertTrue(awaitLua("TX_LIVE_PLAYER_BAG_GIFT").contains("\"param\":\"201\""));

        // Lua's count update for index 0 changes the item in the bag adapter from 3 to 2.
        LuaBridge.Tx_live_gift_bag_view("{\"ID\":201,\"count\":2,\"index\":0}");
        assertEquals(2, ((TXGiftData) page(0).getAdapter().getItem(0)).getCount());
    }

    @Test
    public void fullScreenGiftPlaysItsLottieAnimation() throws Exception {
        open(false);
        LottieAnimationView animation = activity.findViewById(R.id.animation_view_gift);
        CountDownLatch started = new CountDownLatch(1);
        // The listener is attached before the trigger so the start of the animation cannot be
        // missed.
        animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                started.countDown();
            }
        });
        LuaBridge.Tx_live_gift_full_screen("{\"ID\":2003}");
        // Up to 250 rounds of looper idling plus a 20 ms sleep, about five seconds, wait for the
        // composition, which Lottie loads off the main thread.
        for (int i = 0; i < 250 && started.getCount() > 0; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(0, started.getCount());
        assertEquals(30, (int) animation.getComposition().getEndFrame());
    }

    @Test
    public void shareOpensThePanelAndTellsLuaThePlatformIndex() throws Exception {
        open(false);
        activity.findViewById(R.id.btn_share).performClick();
        // The fourth share button reports index 3, so indexes count from zero.
        touch(activity.findViewById(R.id.share_btn_4));
        assertTrue(awaitLua("TX_LIVE_PLAYER_SHARE").contains("'index':'3'"));
        // Nothing may be logged under the tag test while the share click is handled.
        assertTrue(ShadowLog.getLogsForTag("test").isEmpty());
        touch(activity.findViewById(R.id.share_space));
        // Touching share_space hides its parent, which is the share panel.
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.share_space).getParent()).getVisibility());
    }

    @Test
    public void closeTellsLuaToExitTheRoom() throws Exception {
        open(false);
        // The close button does not finish the activity itself; it asks Lua to leave the room.
        activity.findViewById(R.id.btn_close).performClick();
        awaitLua("TX_LIVE_PLAYER_EXIT_ROOM");
        assertTrue(ShadowLog.getLogsForTag("test").isEmpty());
    }

    /**
     * Here uid and anchor are equal, so the user enters as the anchor; the audience test changes
     * anchor to 8. The rect width 450 sizes the container, room_id 10001 becomes the channel
     * "10001", and interval 200 and smooth 3 go to enableAudioVolumeIndication.
     */
    private static final String ENTER_LIVE = "{\"rect\":{\"x\":135,\"y\":240,\"width\":450,\"height\":800},\"uid\":7,\"anchor\":7,\"room_id\":10001,\"interval\":200,\"smooth\":3}";

    @Test
    public void enterLiveAsAnchorPlacesTheVideoAndJoinsTheChannel() throws Exception {
        open(true);
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        LuaBridge.sw_enter_live(ENTER_LIVE);
        VideoViewContainer container = activity.findViewById(R.id.container);
        assertEquals(450, container.getmWidth());
        String joined = awaitLua("SW_DIDJOINCHANNEL");
        // The channel is sent as a string and the uid as a number.
        assertTrue(joined, joined.contains("\"channel\":\"10001\"") && joined.contains("\"uid\":7"));
        RtcEngine engine = worker().getRtcEngine();
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.settings.get("setClientRole"));
        assertEquals(Arrays.asList(200, 3), engine.settings.get("enableAudioVolumeIndication"));
        // The local SurfaceView is added through a posted job, so the looper runs before
        // container1 is checked.
        idle();
        assertTrue(((ViewGroup) container.findViewById(R.id.container1)).getChildAt(0) instanceof SurfaceView);
    }

    @Test
    public void enterLiveAsAudienceDoesNotJoin() throws Exception {
        open(true);
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        // With anchor 8 and uid 7 the user is only in the audience.
        LuaBridge.sw_enter_live(ENTER_LIVE.replace("\"anchor\":7", "\"anchor\":8"));
        // Both queues are drained before the negative check, so a join still waiting in either
        // queue cannot pass as none.
        drainWorker();
        drainGl(activity);
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, worker().getRtcEngine().settings.get("setClientRole"));
        assertNull(sentToLua("SW_DIDJOINCHANNEL"));
    }

    @Test
    public void engineCommandsFromLuaReachTheEngine() throws Exception {
        open(true);
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        LuaBridge.sw_enable_video("");
        LuaBridge.sw_set_video_profile("{\"profile\":30}");
        // The 0/1 flags in Lua's JSON arrive as booleans: muted 1 becomes true under the key with
        // uid 3, and Speaker 1 becomes true.
        LuaBridge.sw_muteRemoteAudioStream("{\"uid\":3,\"muted\":1}");
        LuaBridge.sw_adjustPlaybackSignalVolume("{\"value\":80}");
        LuaBridge.sw_setDefaultAudioRoutetoSpeakerphone("{\"Speaker\":1}");
        Map<String, Object> settings = worker().getRtcEngine().settings;
        assertEquals(true, settings.get("video"));
        // Profile 30 is passed along with a true second argument.
        assertEquals(Arrays.asList(30, true), settings.get("setVideoProfile"));
        assertEquals(true, settings.get("muteRemoteAudioStream:3"));
        assertEquals(80, settings.get("adjustPlaybackSignalVolume"));
        assertEquals(true, settings.get("setDefaultAudioRoutetoSpeakerphone"));

        LuaBridge.sw_join_channel("{\"channel_name\":\"room1\",\"uid\":9}");
        assertTrue(awaitLua("SW_DIDJOINCHANNEL").contains("\"channel\":\"room1\""));
        // Leaving hides the whole room and the leave callback reports its stats to Lua.
        LuaBridge.sw_leave_live("");
        assertEquals(View.GONE, activity.findViewById(R.id.rootView).getVisibility());
        awaitLua("SW_DIDLEAVECHANNELWITHSTATS");
    }

    @Test
    public void chatAndBarrageLinesFromLuaShow() throws Exception {
        open(false);
        LuaBridge.Tx_live_add_chat_item("{\"player\":\"p1\",\"message\":\"hi\"}");
        ListView chat = activity.findViewById(R.id.list_messages);
        assertEquals(1, chat.getAdapter().getCount());
        // Rows have the form "[player] message"; getView with a null convertView builds a fresh
        // row, so the row does not depend on the list having been laid out.
        assertEquals("[p1] hi", ((TextView) chat.getAdapter().getView(0, null, chat).findViewById(R.id.chat_title)).getText().toString());
        ViewGroup barrage = activity.findViewById(R.id.barrageview);
        LuaBridge.Tx_live_add_barrage_item("{\"player\":\"p2\",\"message\":\"yo\"}");
        // Each barrage line becomes one TextView child of the barrage view, with the same format.
        assertEquals(1, barrage.getChildCount());
        assertEquals("[p2] yo", ((TextView) barrage.getChildAt(0)).getText().toString());
    }

    @Test
    public void playerCardShowsAndARoleTapSignsThePlayerInLua() throws Exception {
        open(false);
        // role gives one row of role buttons per inner list, so [[1],[4,5]] gives two rows.
        LuaBridge.Tx_live_get_player_info("{\"uid\":5,\"name\":\"p5\",\"gender\":1,\"role\":[[1],[4,5]],\"cur_role\":-1,\"posX\":100,\"posY\":600}");
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(card.isShowing());
        // The looper is idled so the card is laid out before the arrow's screen position is read.
        idle();
        int[] arrow = new int[2];
        card.getContentView().findViewById(R.id.sanjiao).getLocationOnScreen(arrow);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // posY counts up from the bottom in a 1280-pixel design height and is scaled to the real
        // screen: on a 1280-pixel-high screen, 600 puts the arrow at y = 1280 − 600 = 680.
        assertEquals("the arrow is at the player, 600 of 1280 design px from the bottom", height - (int) (600 * height / 1280.0), arrow[1]);
        assertEquals("p5", ((TextView) card.getContentView().findViewById(R.id.tv_player_name)).getText().toString());
        ViewGroup good = card.getContentView().findViewById(R.id.ll_player_role_good_person);
        assertEquals(2, good.getChildCount());
        // Tapping the wolf_1 control in the second row signs this player's uid with role 5.
        good.getChildAt(1).findViewById(R.id.ll_player_wolf_1).performClick();
        assertTrue(awaitLua("TX_LIVE_PLAYER_INFO_SIGN").contains("\"param\":{\"uid\":5,\"role\":5}"));
    }

    @Test
    public void anchorBarSupportersAndContainerBackgroundFollowLua() throws Exception {
        open(false);
        LuaBridge.Tx_live_show_idol_info("{\"name\":\"idol\",\"charm\":12345,\"charmList\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_top).getVisibility());
        assertEquals("idol", ((TextView) activity.findViewById(R.id.tv_anchor_name)).getText().toString());
        // A charm of 12345 is shown in units of ten thousand with one decimal, as 1.2万.
        assertEquals("1.2万", ((TextView) activity.findViewById(R.id.tv_chanor_follow_num)).getText().toString());
        ViewGroup heads = activity.findViewById(R.id.ll_support_head);
        assertEquals(2, heads.getChildCount());
        // An update replaces the supporter heads instead of adding to them, so two heads become
        // one.
        LuaBridge.Tx_live_update_idol_info("[{\"name\":\"c\"}]");
        assertEquals(1, heads.getChildCount());

        // The background comes from an asset path and loads asynchronously.
        LuaBridge.Tx_live_update_idol_bg("{\"idol_bg\":\"ui_v3/idol_live/bejing.png\"}");
        ImageView background = activity.findViewById(R.id.iv_container);
        // Up to 100 rounds of 50 ms looper time plus a 20 ms sleep wait for the image.
        for (int i = 0; i < 100 && background.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(background.getDrawable());
    }

    @Test
    public void engineCallbacksReachLuaOnTheGlThread() throws Exception {
        open(true);
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        // holdGl keeps the GL thread blocked until release counts down, so the engine callbacks
        // below can only queue their messages.
        CountDownLatch release = holdGl(activity);
        IRtcEngineEventHandler engine = worker().eventHandler().mRtcEventHandler;
        engine.onUserJoined(42, 0);
        engine.onUserOffline(43, 0);
        engine.onRejoinChannelSuccess("room", 44, 0);
        IRtcEngineEventHandler.AudioVolumeInfo speaker = new IRtcEngineEventHandler.AudioVolumeInfo();
        speaker.uid = 45;
        engine.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{speaker}, 60);
        engine.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        // While the GL thread is held nothing has reached Lua, which shows the callbacks forward
        // through the GL thread and not straight from the engine's thread.
        assertNull(sentToLua("SW_DIDJOINEDOFUID"));
        release.countDown();
        // After release every queued callback arrives with its own uid.
        assertTrue(awaitLua("SW_DIDJOINEDOFUID").contains("\"param\":42"));
        assertTrue(awaitLua("SW_DIDOFFLINEOFUID").contains("\"param\":43"));
        assertTrue(awaitLua("SW_DIDREJOINCHANNEL").contains("\"uid\":44"));
        assertTrue(awaitLua("SW_REPORTAUDIOVOLUMEINDICATIONOFSPEAKERS").contains("\"uid\":45"));
        awaitLua("SW_DIDLEAVECHANNELWITHSTATS");
    }
}
