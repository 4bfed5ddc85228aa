/*
 * Carries an int message code plus an optional untyped payload. Codes are public constants grouped
 * by numeric range: 0 to 15, 100 to 130 and 200 to 220, with 203 not assigned. An event is built
 * from a code and, if needed, a payload object. A receiver can only tell events apart by
 * getMsgType and must cast getObject to whatever type the sender of that code stored.
 */
package org.cocos2dx.lua.model;

public class MsgEvent {
    /**
     * Codes from 0 to 15. Each value must stay distinct from every other code here, since the code
     * is the only thing that identifies an event.
     */
    public final static int EVENT_FULL_SCREEN = 0;
    public final static int EVENT_SHARE = 1;
    public final static int EVENT_GIFT_SPACE = 2;
    public final static int EVENT_GIFT_SEND = 3;
    public final static int EVENT_GIFT_BAG = 4;
    public final static int EVENT_GIFT_DEFAULT = 5;
    public final static int EVENT_PLAYER_ROLE_CLICK = 6;
    public final static int EVENT_PLAYER_UPDATE_INFO= 7;
    public final static int EVENT_VEDIO_SEEKBAR_CHANGE= 8;
    public final static int EVENT_CHAT_EDIT_CALLBACK= 9;
    public final static int EVENT_CHAT_EDIT_DIMISS= 10;
    public final static int EVENT_GAME_SEEKBAR_CHANGE= 11;
    public final static int EVENT_GIFT_ANIM_TIME= 12;
    public final static int EVENT_GIFT_PRICE_BUZ_ZU= 13;
    public final static int EVENT_CUP_SETTING_CHAT= 14;
    public final static int EVENT_SUPPORT_CHARM_CLICK= 15;


    /**
     * Codes from 100 to 130, whose names begin with EVENT_LUA_ like those in the 200 range. The
     * numbering has no gaps, so a new code in this group would take 131.
     */
    public final static int EVENT_LUA_START_LIVE = 100;
    public final static int EVENT_LUA_WATCH_LIVE = 101;
    public final static int EVENT_LUA_JOIN_CHANNEL_SUCCESS = 102;
    public final static int EVENT_LUA_USER_OFF_LINE = 103;
    public final static int EVENT_LUA_USER_JOINED = 104;
    public final static int EVENT_LUA_LEAVE_LIVE = 105;
    public final static int EVENT_LUA_ENABLE_VIDEO = 106;
    public final static int EVENT_LUA_DISABLE_VIDE = 107;
    public final static int EVENT_LUA_ENABLEAUDIOVOLUMEINDICATION = 108;
    public final static int EVENT_LUA_CREATE_RTCENGINE = 109;
    public final static int EVENT_LUA_SET_CHANNEL_PROFILE = 110;
    public final static int EVENT_LUA_SET_VIDEO_PROFILE = 111;
    public final static int EVENT_LUA_SET_ROLE = 112;
    public final static int EVENT_LUA_START_PREVIE = 113;
    public final static int EVENT_LUA_STOP_PREVIE = 114;
    public final static int EVENT_LUA_SETUP_REMOTE_VIDEO = 115;
    public final static int EVENT_LUA_SETUP_HOST_VIEW = 116;
    public final static int EVENT_LUA_SETUP_LOCAL_VIDEO = 117;
    public final static int EVENT_LUA_JOIN_CHANNEL = 118;
    public final static int EVENT_LUA_LEAVE_CHANNEL = 119;
    public final static int EVENT_LUA_MUTE_LOCALAUDIOSTREAM = 120;
    public final static int EVENT_LUA_MUTE_ALLREMOTEAUDIOSTRAMS = 121;
    public final static int EVENT_LUA_MUTE_REMOTEAUDIOSTRAMS = 122;
    public final static int EVENT_LUA_MUTE_LOCALVEDIOSTREAM = 123;
    public final static int EVENT_LUA_MUTE_ALLREMOTEVEDIOSTRAMS = 124;
    public final static int EVENT_LUA_MUTE_REMOTEVEDIOSTRAMS = 125;
    public final static int EVENT_LUA_ADJUSTRECORDINGSIGNALVOLUME = 126;
    public final static int EVENT_LUA_ADJUSTPLAYBACKSIGNALVOLUME = 127;
    public final static int EVENT_LUA_SETDEFAULTAUDIOROUTETOSPEAKERPHONE = 128;
    public final static int EVENT_LUA_SET_SPEAKERPHONE = 129;
    public final static int EVENT_LUA_SET_AUDIO_PROFILE = 130;


    /**
     * Codes from 200 on; 203 is not assigned, and 204 is declared further down, after 219 and 220.
     */
    public final static int EVENT_LUA_ADD_CHAT_ITEM = 200;
    public final static int EVENT_LUA_ADD_BARRAGE_ITEM = 201;
    public final static int EVENT_LUA_CHARM_LIST = 202;

    public final static int EVENT_LUA_GIFT_BACK_VIEW = 205;
    public final static int EVENT_LUA_GIFT_BAG_VIEW = 206;
    public final static int EVENT_LUA_GET_PLAYER_INFO = 207;
    public final static int EVENT_LUA_UPDATE_IDOL_BG = 208;
    public final static int EVENT_LUA_SHOW_IDOL_INFO = 209;
    public final static int EVENT_LUA_UPDATE_IDOL_INFO = 210;
    public final static int EVENT_LUA_GIFT_FULL_SCREEN = 211;
    public final static int EVENT_LUA_UI_STAUS = 212;
    public final static int EVENT_LUA_SETTING = 213;
    public final static int EVENT_LUA_REMOVE_ALL_VIEW = 214;
    public final static int EVENT_LUA_CLOSE_PLAYER_INFO = 215;
    public final static int EVENT_LUA_GET_COMMNET_MESSAGE = 216;
    public final static int EVENT_LUA_COMMNET_VOTE = 217;
    public final static int EVENT_LUA_GET_COMMNET_RESULT = 218;

    public final static int EVENT_LUA_JP_ADD_NOTIFY = 219;
    public final static int EVENT_LUA_JP_REMOVE_NOTIFY = 220;

    /**
     * Out of declaration order but numerically between 202 and 205. Adding a code near here needs
     * a check against both groups to avoid reusing a value.
     */
    public final static int EVENT_LUA_OPEN_GIFT_VIEW = 204;

    /**
     * Set at construction but still changeable through setMsgType, so the same object can be given
     * another code later.
     */
    private int msgType;
    private Object object;

    public MsgEvent(int msgType) {
        this.msgType = msgType;
    }

    /**
     * The one-argument constructor leaves object null, so getObject returns null for events built
     * without a payload.
     */
    public MsgEvent(int msgType, Object object) {
        this.msgType = msgType;
        this.object = object;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
