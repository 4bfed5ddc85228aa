/*
 * Checks that the static LuaBridge entry points parse their JSON argument and post a MsgEvent on
 * the default EventBus carrying an expected type code and model object, and that callLua logs the
 * g_function call it makes. The test instance subscribes before each test and unsubscribes after
 * it, collecting every posted MsgEvent in order, so each call is checked through the newest event.
 * Delivery happens on the posting thread, the Subscribe default, so the newest event can be read
 * right after each call without waiting.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXChannel;
import org.cocos2dx.lua.model.TXCharmParam;
import org.cocos2dx.lua.model.TXChatMessage;
import org.cocos2dx.lua.model.TXCommentMessage;
import org.cocos2dx.lua.model.TXGiftGroup;
import org.cocos2dx.lua.model.TXGiftNum;
import org.cocos2dx.lua.model.TXHmi;
import org.cocos2dx.lua.model.TXJPRemoveParam;
import org.cocos2dx.lua.model.TXJPushLocalNotification;
import org.cocos2dx.lua.model.TXLive;
import org.cocos2dx.lua.model.TXRemoteAudio;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
    /**
     * Filled by onEvent in posting order; JUnit makes a new instance per test method, so each test
     * starts with an empty list.
     */
    private final List<MsgEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MsgEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fails if the newest event has another type. A call that posted nothing leaves an older event
     * last, and since each test uses each code once, that older code differs and the check fails;
     * with no events at all, get(-1) throws.
     */
    private MsgEvent last(int code) {
        MsgEvent event = events.get(events.size() - 1);
        assertEquals(code, event.getMsgType());
        return event;
    }

    @Test
    public void rtcCommandsPostTheirCodesAndPayloads() {
        // The rect, room id, uid and anchor come back through TXLive getters; the last check
        // compares uid and anchor, which are both 7 here.
        LuaBridge.sw_enter_live("{\"rect\":{\"x\":135,\"y\":240,\"width\":450,\"height\":800},\"uid\":7,\"room_id\":10001,\"anchor\":7}");
        TXLive live = (TXLive) last(100).getObject();
        assertEquals(450, live.getRect().getWidth());
        assertEquals(10001, live.getRoom_id());
        assertEquals(live.getUid(), live.getAnchor());

        LuaBridge.sw_join_channel("{\"channel_key\":\"k\",\"channel_name\":\"room1\",\"info\":\"i\",\"uid\":9}");
        TXChannel channel = (TXChannel) last(118).getObject();
        assertEquals("room1", channel.getChannel_name());
        assertEquals(9, channel.getUid());

        LuaBridge.sw_muteRemoteVideoStream("{\"uid\":3,\"muted\":1}");
        assertEquals(3, ((TXRemoteAudio) last(125).getObject()).getUid());
        // muted 2 is expected to arrive as Boolean true, not as a number.
        LuaBridge.sw_muteLocalAudioStream("{\"muted\":2}");
        assertEquals(true, last(120).getObject());
        LuaBridge.sw_set_role("{\"role\":1}");
        assertEquals(1, last(112).getObject());
        LuaBridge.sw_create_rtcEngine("{\"appID\":\"app\"}");
        assertEquals("app", last(109).getObject());
        // A null argument still posts code 105, and only the type is checked.
        LuaBridge.sw_leave_live(null);
        last(105);
        LuaBridge.sw_setEnableSpeakerphone("{\"enable\":1}");
        assertEquals(1, last(129).getObject());
        // The audio profile payload is expected to be the JSON string passed in, unchanged.
        LuaBridge.sw_setAudioProfile("{\"profile\":1,\"scenario\":2}");
        assertEquals("{\"profile\":1,\"scenario\":2}", last(130).getObject());
    }

    @Test
    public void viewCommandsPostWhatTheLiveRoomReads() {
        LuaBridge.Tx_live_add_barrage_item("{\"player\":\"p1\",\"message\":\"hi\"}");
        assertEquals("hi", ((TXChatMessage) last(201).getObject()).getMessage());

        LuaBridge.Tx_live_charm_list("{\"curArchor\":2,\"charmList\":[{\"name\":\"a\",\"charm\":5,\"rank\":1}]}");
        TXCharmParam charm = (TXCharmParam) last(202).getObject();
        assertEquals(2, charm.getCurArchor());
        assertEquals(5, charm.getCharmList().get(0).getCharm());

        // ID stays a string and multiple becomes an int array, so [1,10] gives 10 at index 1; the
        // empty bag is accepted.
        LuaBridge.Tx_live_open_gift_view("{\"gift_diamonds_num\":1000,\"goods\":[{\"ID\":\"111\",\"price\":100,\"multiple\":[1,10]}],\"bag\":[]}");
        TXGiftGroup group = (TXGiftGroup) last(204).getObject();
        assertEquals("111", group.getGoods().get(0).getID());
        assertEquals(10, group.getGoods().get(0).getMultiple()[1]);

        LuaBridge.Tx_live_gift_back_view("{\"ID\":7,\"isOwn\":1,\"gift_diamonds_num\":100,\"UserID\":42}");
        TXGiftNum gift = (TXGiftNum) last(205).getObject();
        assertEquals(100, gift.getGift_diamonds_num());
        assertEquals(42, gift.getUserID());

        // The numeric ID 2003 is posted as the string "2003".
        LuaBridge.Tx_live_gift_full_screen("{\"ID\":2003}");
        assertEquals("2003", last(211).getObject());
        // A top-level JSON array is posted as a List, and its one element gives size 1.
        LuaBridge.Tx_live_update_idol_info("[{\"name\":\"s\"}]");
        assertEquals(1, ((List<?>) last(210).getObject()).size());

        // The argument is wrapped in param, and the TXHmi payload is the inner object, with id 3.
        LuaBridge.Tx_live_ui_status("{\"param\":{\"id\":3,\"status\":1}}");
        assertEquals(3, ((TXHmi) last(212).getObject()).getId());
        // Empty strings still post codes 213 to 215, unlike the parsing commands checked in
        // emptyOrNullJsonPostsNothing.
        LuaBridge.Tx_live_setting("");
        last(213);
        LuaBridge.Tx_live_remove_all_view("");
        last(214);
        LuaBridge.Tx_live_close_player_info("");
        last(215);
        // Both comment calls unwrap param and post a TXCommentMessage carrying the given endTime,
        // under 216 and 218; an empty data list is accepted.
        LuaBridge.Tx_live_get_comment_message("{\"param\":{\"endTime\":30,\"data\":[{\"UserID\":5}]}}");
        assertEquals(30, ((TXCommentMessage) last(216).getObject()).getEndTime());
        LuaBridge.Tx_live_get_comment_result("{\"param\":{\"endTime\":9,\"data\":[]}}");
        assertEquals(9, ((TXCommentMessage) last(218).getObject()).getEndTime());
        LuaBridge.Tx_live_jp_add_notify("{\"body\":\"b\",\"title\":\"t\",\"notifyId\":4,\"timestamp\":1000}");
        assertEquals(4, ((TXJPushLocalNotification) last(219).getObject()).getNotifyId());
        // The identifiers value 4 matches the notifyId given to the add call above.
        LuaBridge.Tx_live_jp_remove_notify("{\"identifiers\":4}");
        assertEquals(4, ((TXJPRemoveParam) last(220).getObject()).getIdentifiers());
    }

    @Test
    public void emptyOrNullJsonPostsNothing() {
        // Every input here is empty, null, or parses to an empty list or to a charmList with no
        // entries and no curArchor, and none of them may post an event.
        LuaBridge.sw_enter_live("");
        LuaBridge.sw_join_channel(null);
        LuaBridge.Tx_live_add_chat_item("");
        LuaBridge.Tx_live_charm_list("{\"charmList\":[]}");
        LuaBridge.Tx_live_update_idol_info("[]");
        LuaBridge.Tx_live_ui_status(null);
        LuaBridge.Tx_live_jp_add_notify("");
        assertTrue(events.isEmpty());
    }

    @Test
    public void callLuaHandsGFunctionTheModuleAndData() {
        // Clearing first means only the lines logged by this call are searched.
        ShadowLog.clear();
        LuaBridge.callLua("TX_LIVE_PLAYER_CHAT", "hello");
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            // The expected line shows the wrapping: module Tx_Live_Player_MSG, with callLua's
            // first argument as msg and its second as param, handed to g_function as one JSON
            // string.
            sent |= item.msg.equals("g_function {\"module\":\"Tx_Live_Player_MSG\",\"data\":{\"msg\":\"TX_LIVE_PLAYER_CHAT\",\"param\":\"hello\"}}");
        }
        assertTrue(sent);
    }
}
