/*
 * Two-way bridge between the Lua game layer and the Android live-stream UI. Inbound, the static
 * methods get a JSON string from Lua and decode it in one of two ways: into a model class with
 * Gson, or by reading a single key with JsonParser. They then post a MsgEvent with a fixed int
 * code and that payload on the default EventBus, and subscribers elsewhere act on the code.
 * Outbound, callLua wraps a message and parameter into one JSON string and passes it to a Lua
 * global function. The test methods build sample payloads and feed them through the same inbound
 * handlers.
 */
package org.cocos2dx.lua;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.model.CallLuaData;
import org.cocos2dx.lua.model.LuaFunction;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXBagNum;
import org.cocos2dx.lua.model.TXChannel;
import org.cocos2dx.lua.model.TXCharm;
import org.cocos2dx.lua.model.TXCharmParam;
import org.cocos2dx.lua.model.TXCommentParam;
import org.cocos2dx.lua.model.TXChatMessage;
import org.cocos2dx.lua.model.TXGiftData;
import org.cocos2dx.lua.model.TXGiftGroup;
import org.cocos2dx.lua.model.TXGiftNum;
import org.cocos2dx.lua.model.TXHmiParam;
import org.cocos2dx.lua.model.TXJPRemoveParam;
import org.cocos2dx.lua.model.TXJPushLocalNotification;
import org.cocos2dx.lua.model.TXIdols;
import org.cocos2dx.lua.model.TXLive;
import org.cocos2dx.lua.model.TXPlayerInfo;
import org.cocos2dx.lua.model.TXRect;
import org.cocos2dx.lua.model.TXRemoteAudio;
import org.cocos2dx.lua.model.TXVolumeIndication;
import org.greenrobot.eventbus.EventBus;

/**
 * The class has no fields. Every method is static and creates its own Gson or JsonParser on each
 * call, so no parser state carries over between calls.
 */
public class LuaBridge {
    /**
     * Outbound path to Lua. The module name is fixed, msg and param go into a CallLuaData, and
     * that is nested inside the LuaFunction, which is then serialized as a whole.
     */
    public static void callLua(String msg,Object param){
        LuaFunction lua =new LuaFunction();
        lua.setModule("Tx_Live_Player_MSG");
        CallLuaData luaData = new CallLuaData();
        luaData.setMsg(msg);
        luaData.setParam(param);
        lua.setData(luaData);

        Gson gson = new Gson();
        // param is typed Object, so its JSON form depends on the value actually passed. By Gson's
        // default, a null param is omitted from the output instead of being written as null.
        String luaCallString = gson.toJson(lua);

        Log.d("LuaBridge","callLua :" + luaCallString);
        // The whole JSON document is the single string argument to the Lua global g_function.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function", luaCallString);
    }

    //游戏内layer-live的生命周期事件
    //进入直播间
    public static void sw_enter_live(String jData)
    {
        Log.d("LuaBridge","sw_enter_live :" + jData);

        // TextUtils.isEmpty is true for both null and "", so either case skips decoding and posts
        // no event.
        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // Gson maps JSON keys onto TXLive fields by name. Unknown keys are ignored, absent
            // ones keep their field defaults, and malformed JSON throws JsonSyntaxException back
            // to the caller.
            TXLive txLive = gson.fromJson(jData, TXLive.class);
            EventBus.getDefault().post(new MsgEvent(100,txLive));
        }
    }

    //离开直播间
    public static void sw_leave_live(String jData)
    {
        Log.d("LuaBridge","sw_leave_live :" + jData);
        // This method has no empty check: it posts code 105 with no payload whatever jData holds,
        // and jData is only logged.
        EventBus.getDefault().post(new MsgEvent(105));
    }

    //主播正常打开直播
    public static void sw_enable_video(String jData)
    {
        Log.d("LuaBridge","sw_enable_video :" + jData);
        // As with leaving, jData is only logged and the event carries just the code.
        EventBus.getDefault().post(new MsgEvent(106));
    }

    //主播关闭直播
    public static void sw_disable_vide(String jData)
    {
        Log.d("LuaBridge","sw_disable_vide :" + jData);
        EventBus.getDefault().post(new MsgEvent(107));
    }

    //音量提示设置
    public static void sw_enableAudioVolumeIndication(String jData)
    {
        Log.d("LuaBridge","sw_enableAudioVolumeIndication :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The whole volume-indication object is posted; its fields are not checked here.
            TXVolumeIndication txVolumeIndication = gson.fromJson(jData, TXVolumeIndication.class);
            EventBus.getDefault().post(new MsgEvent(108,txVolumeIndication));
        }
    }

    //sw_create_rtcEngine的封装
    public static void sw_create_rtcEngine(String jData)
    {
        Log.d("LuaBridge","sw_create_rtcEngine :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // Only appID is read, as a string. If the key is absent, get returns null and
            // getAsString throws NullPointerException; if the top level is not an object,
            // getAsJsonObject throws IllegalStateException.
            String  appID = element.getAsJsonObject().get("appID").getAsString();
            EventBus.getDefault().post(new MsgEvent(109,appID));
        }
    }

    //sw_set_Channel_profile的封装
    public static void sw_set_Channel_profile(String jData)
    {
        Log.d("LuaBridge","sw_set_Channel_profile :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // style must be a JSON number or a numeric string for getAsInt. For example,
            // {"style":1} posts 1 under code 110.
            int  style = element.getAsJsonObject().get("style").getAsInt();
            EventBus.getDefault().post(new MsgEvent(110,style));
        }
    }

    //sw_set_video_profile的封装
    public static void sw_set_video_profile(String jData)
    {
        Log.d("LuaBridge","sw_set_video_profile :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // Same single-key pattern as above: profile is read as an int and posted unchanged.
            int  profile = element.getAsJsonObject().get("profile").getAsInt();
            EventBus.getDefault().post(new MsgEvent(111,profile));
        }
    }

    //sw_set_role的封装
    public static void sw_set_role(String jData)
    {
        Log.d("LuaBridge","sw_set_role :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // role is passed through as an int with no range check.
            int  role = element.getAsJsonObject().get("role").getAsInt();
            EventBus.getDefault().post(new MsgEvent(112,role));
        }
    }

    //sw_start_preview的封装
    public static void sw_start_preview(String jData)
    {
        Log.d("LuaBridge","sw_start_preview :" + jData);
        // Starting and stopping preview post bare codes, 113 and 114, with nothing decoded from
        // jData.
        EventBus.getDefault().post(new MsgEvent(113));
    }

    //sw_stop_preview的封装
    public static void sw_stop_preview(String jData)
    {
        Log.d("LuaBridge","sw_stop_preview :" + jData);
        EventBus.getDefault().post(new MsgEvent(114));
    }

    //sw_setup_remote_video的封装
    public static void sw_setup_remote_video(String jData)
    {
        Log.d("LuaBridge","sw_setup_remote_video :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // Only idol_id is read. Any other keys in the object are ignored.
            int  idol_id = element.getAsJsonObject().get("idol_id").getAsInt();
            EventBus.getDefault().post(new MsgEvent(115,idol_id));
        }
    }

    //sw_setup_hostView的封装
    public static void sw_setup_hostView(String jData)
    {
        Log.d("LuaBridge","sw_setup_hostView :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The host view's rectangle is decoded whole into TXRect.
            TXRect txRect = gson.fromJson(jData, TXRect.class);
            EventBus.getDefault().post(new MsgEvent(116,txRect));
        }
    }

    //sw_setup_LocalVideo的封装
    public static void sw_setup_LocalVideo(String jData)
    {
        Log.d("LuaBridge","sw_setup_LocalVideo :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // Reads the same idol_id key as the remote-video setup. Only the code, 117 instead of
            // 115, differs.
            int  idol_id = element.getAsJsonObject().get("idol_id").getAsInt();
            EventBus.getDefault().post(new MsgEvent(117,idol_id));
        }
    }

    //sw_join_channel的封装
    public static void sw_join_channel(String jData)
    {
        Log.d("LuaBridge","sw_join_channel :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // Channel-join details arrive as one object, decoded into TXChannel.
            TXChannel txChannel = gson.fromJson(jData, TXChannel.class);
            EventBus.getDefault().post(new MsgEvent(118,txChannel));
        }
    }

    //sw_leave_channel的封装
    public static void sw_leave_channel(String jData)
    {
        Log.d("LuaBridge","sw_leave_channel :" + jData);
        // Leaving the channel needs no data, so only code 119 is posted.
        EventBus.getDefault().post(new MsgEvent(119));
    }

    //sw_muteLocalAudioStream的封装
    public static void sw_muteLocalAudioStream(String jData)
    {
        Log.d("LuaBridge","sw_muteLocalAudioStream :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            int  muted = element.getAsJsonObject().get("muted").getAsInt();

            // Any nonzero muted value means mute: {"muted":0} posts false, while 1, or even -1,
            // posts true.
            if (muted == 0){
                EventBus.getDefault().post(new MsgEvent(120,false));
            }else{
                EventBus.getDefault().post(new MsgEvent(120,true));
            }
        }
    }

    //sw_muteAllRemoteAudioStreams的封装
    public static void sw_muteAllRemoteAudioStreams(String jData)
    {
        Log.d("LuaBridge","sw_muteAllRemoteAudioStreams :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            int  muted = element.getAsJsonObject().get("muted").getAsInt();

            // Same zero-is-false mapping as the local audio mute, under code 121.
            if (muted == 0){
                EventBus.getDefault().post(new MsgEvent(121,false));
            }else{
                EventBus.getDefault().post(new MsgEvent(121,true));
            }
        }
    }

    //sw_muteRemoteAudioStream的封装
    public static void sw_muteRemoteAudioStream(String jData)
    {
        Log.d("LuaBridge","sw_muteRemoteAudioStream :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The remote-audio mute needs more than a flag, so the full JSON is decoded into
            // TXRemoteAudio.
            TXRemoteAudio  txRemoteAudio = gson.fromJson(jData, TXRemoteAudio.class);
            EventBus.getDefault().post(new MsgEvent(122,txRemoteAudio));
        }
    }

    //sw_muteLocalVideoStream的封装
    public static void sw_muteLocalVideoStream(String jData)
    {
        Log.d("LuaBridge","sw_muteLocalVideoStream :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            int  muted = element.getAsJsonObject().get("muted").getAsInt();

            // Same zero-is-false mapping, under code 123, for the local video stream.
            if (muted == 0){
                EventBus.getDefault().post(new MsgEvent(123,false));
            }else{
                EventBus.getDefault().post(new MsgEvent(123,true));
            }
        }
    }

    //sw_muteAllRemoteVideoStreams的封装
    public static void sw_muteAllRemoteVideoStreams(String jData)
    {
        Log.d("LuaBridge","sw_muteAllRemoteVideoStreams :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            int  muted = element.getAsJsonObject().get("muted").getAsInt();

            // Same mapping again, under code 124, for all remote video streams.
            if (muted == 0){
                EventBus.getDefault().post(new MsgEvent(124,false));
            }else{
                EventBus.getDefault().post(new MsgEvent(124,true));
            }
        }
    }

    //sw_muteRemoteVideoStream的封装
    public static void sw_muteRemoteVideoStream(String jData)
    {
        Log.d("LuaBridge","sw_muteRemoteVideoStream :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The remote-video mute reuses the TXRemoteAudio model, so Lua sends the same JSON
            // shape as for remote audio. Only code 125 tells the two apart.
            TXRemoteAudio  txRemoteAudio = gson.fromJson(jData, TXRemoteAudio.class);
            EventBus.getDefault().post(new MsgEvent(125,txRemoteAudio));
        }
    }

    //sw_adjustRecordingSignalVolume的封装
    public static void sw_adjustRecordingSignalVolume(String jData)
    {
        Log.d("LuaBridge","sw_adjustRecordingSignalVolume :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // value is forwarded as given. No range is enforced here.
            int value = element.getAsJsonObject().get("value").getAsInt();
            EventBus.getDefault().post(new MsgEvent(126,value));
        }
    }

    //sw_adjustPlaybackSignalVolume的封装
    public static void sw_adjustPlaybackSignalVolume(String jData)
    {
        Log.d("LuaBridge","sw_adjustPlaybackSignalVolume :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // Playback volume is handled like recording volume, under code 127.
            int value = element.getAsJsonObject().get("value").getAsInt();
            EventBus.getDefault().post(new MsgEvent(127,value));
        }
    }

    //sw_setDefaultAudioRoutetoSpeakerphone的封装
    public static void sw_setDefaultAudioRoutetoSpeakerphone(String jData)
    {
        Log.d("LuaBridge","sw_setDefaultAudioRoutetoSpeakerphone :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // The key is the capitalised "Speaker". A zero value maps to false and any other value
            // to true.
            int  Speaker = element.getAsJsonObject().get("Speaker").getAsInt();

            if (Speaker == 0){
                EventBus.getDefault().post(new MsgEvent(128,false));
            }else{
                EventBus.getDefault().post(new MsgEvent(128,true));
            }
        }
    }

    //sw_setEnableSpeakerphone的封装
    public static void sw_setEnableSpeakerphone(String jData)
    {
        Log.d("LuaBridge","sw_setEnableSpeakerphone :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            int  enable = element.getAsJsonObject().get("enable").getAsInt();
            // Unlike the default-route call, enable is posted as the raw int, not as a boolean, so
            // a subscriber for code 129 receives, say, 2 unchanged.
            EventBus.getDefault().post(new MsgEvent(129,enable));
        }
    }

    //sw_setAudioProfile的封装
    public static void sw_setAudioProfile(String jData)
    {
        Log.d("LuaBridge","sw_setAudioProfile :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            // The audio-profile JSON is forwarded as the raw string without parsing, so decoding
            // is left to whoever handles code 130.
            EventBus.getDefault().post(new MsgEvent(130,jData));
        }
    }

    //推送给直播界面的消息
    //加入频道成功
    public static void Tx_live_join_channel_success()
    {
        // These three notifications take no argument and post only a code (102, 103, 104). They
        // neither log nor check input.
        EventBus.getDefault().post(new MsgEvent(102));
    }

    //直播中断
    public static void Tx_live_user_off_line()
    {
        EventBus.getDefault().post(new MsgEvent(103));
    }

    //有观众进入
    public static void Tx_live_user_joined()
    {
        EventBus.getDefault().post(new MsgEvent(104));
    }

    //聊天信息
    public static void Tx_live_add_chat_item(String jData)
    {
        Log.d("LuaBridge","Tx_live_add_chat_item :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The chat line is decoded into TXChatMessage and posted whole.
            TXChatMessage txChatMessage = gson.fromJson(jData, TXChatMessage.class);
            EventBus.getDefault().post(new MsgEvent(200,txChatMessage));
        }
    }

    //弹幕信息
    public static void Tx_live_add_barrage_item(String jData)
    {
        Log.d("LuaBridge","Tx_live_add_barrage_item :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // Barrage items use the same TXChatMessage model as chat. The code, 201 instead of
            // 200, is the only difference.
            TXChatMessage txChatMessage = gson.fromJson(jData, TXChatMessage.class);
            EventBus.getDefault().post(new MsgEvent(201,txChatMessage));
        }
    }

    //魅力值榜单
    public static void Tx_live_charm_list(String jData)
    {
        Log.d("LuaBridge","Tx_live_charm_list :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXCharmParam txCharmParam = gson.fromJson(jData, TXCharmParam.class);

            // Only a list with at least one entry is posted. A JSON null body gives a null object,
            // and a missing or empty charm list is also dropped, so this method never posts an
            // empty ranking.
            if (txCharmParam != null && txCharmParam.getCharmList() != null && !txCharmParam.getCharmList().isEmpty()){
                EventBus.getDefault().post(new MsgEvent(202,txCharmParam));
            }
        }
    }

    //打开礼物界面
    public static void Tx_live_open_gift_view(String jData)
    {
        Log.d("LuaBridge","Tx_live_open_gift_view :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The gift screen payload, including its goods and bag lists, is decoded in one step
            // into TXGiftGroup.
            TXGiftGroup txGiftGroup = gson.fromJson(jData, TXGiftGroup.class);
            EventBus.getDefault().post(new MsgEvent(204,txGiftGroup));
        }
    }

    //礼物界面钻石数量
    public static void Tx_live_gift_back_view(String jData)
    {
        Log.d("LuaBridge","Tx_live_gift_back_view :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // Diamond count update for the gift screen, posted under code 205.
            TXGiftNum txGiftNum = gson.fromJson(jData, TXGiftNum.class);
            EventBus.getDefault().post(new MsgEvent(205,txGiftNum));
        }
    }

    //背包数量
    public static void Tx_live_gift_bag_view(String jData)
    {
        Log.d("LuaBridge","Tx_live_gift_bag_view :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // Bag count update, posted under code 206.
            TXBagNum txBagNum = gson.fromJson(jData, TXBagNum.class);
            EventBus.getDefault().post(new MsgEvent(206,txBagNum));
        }
    }

    //全屏动画显示
    public static  void Tx_live_gift_full_screen(final String jData){
        Log.d("LuaBridge","    public static void Tx_live_gift_full_screen(final String jData){\n :" + jData);


        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // ID is read as a string, so {"ID":"2003"} and {"ID":2003} both yield "2003".
            String  ID = element.getAsJsonObject().get("ID").getAsString();
            EventBus.getDefault().post(new MsgEvent(211,ID));
        }
    }


    //人物信息
    public static void Tx_live_get_player_info(String jData)
    {
        Log.d("LuaBridge","Tx_live_get_player_info :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The player card data is decoded whole into TXPlayerInfo.
            TXPlayerInfo txPlayerInfo = gson.fromJson(jData, TXPlayerInfo.class);
            EventBus.getDefault().post(new MsgEvent(207,txPlayerInfo));
        }
    }

    //背景图片
    public static void Tx_live_update_idol_bg(String jData)
    {
        Log.d("LuaBridge","Tx_live_update_idol_bg :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            JsonParser parser=new JsonParser();  //创建JSON解析器
            JsonElement element=parser.parse(jData);  //创建JsonElement对象
            // The image URL is under the key idol_bg. A JSON null there gives JsonNull, whose
            // getAsString throws UnsupportedOperationException.
            String  bgUrl = element.getAsJsonObject().get("idol_bg").getAsString();
            EventBus.getDefault().post(new MsgEvent(208,bgUrl));
        }
    }

    //主播个人信息
    public static void Tx_live_show_idol_info(String jData)
    {
        Log.d("LuaBridge","Tx_live_show_idol_info :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The idol profile is decoded into TXIdols and posted under code 209.
            TXIdols idols = gson.fromJson(jData, TXIdols.class);
            EventBus.getDefault().post(new MsgEvent(209,idols));
        }
    }

    //更新主播信息
    public static void Tx_live_update_idol_info(String jData)
    {
        Log.d("LuaBridge","Tx_live_update_idol_info :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            // The TypeToken keeps the element type that erasure would otherwise drop, so Gson
            // builds TXCharm objects instead of maps. jData must therefore be a top-level JSON
            // array.
            Type type = new TypeToken<List<TXCharm>>() {}.getType();
            // A bare List<TXCharm>, unlike the charm ranking's TXCharmParam; posted under code 210.
            List<TXCharm> txCharms = gson.fromJson(jData, type);

            // An empty array or a JSON null body posts nothing.
            if (txCharms != null && !txCharms.isEmpty()){
                EventBus.getDefault().post(new MsgEvent(210,txCharms));
            }
        }
    }

    //界面元素显示隐藏
    public static void Tx_live_ui_status(String jData)
    {
        Log.d("LuaBridge","Tx_live_ui_status :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXHmiParam txHmiParam = gson.fromJson(jData, TXHmiParam.class);
            // Only the inner param of TXHmiParam is posted, not the wrapper. A JSON null body
            // leaves txHmiParam null, and the getParam call then throws.
            EventBus.getDefault().post(new MsgEvent(212,txHmiParam.getParam()));
        }
    }

    //设置界面
    public static void Tx_live_setting(String jData)
    {
        Log.d("LuaBridge","Tx_live_setting :" + jData);
        // Settings, remove-all and close-player-info each post a bare code (213, 214, 215); jData
        // is only logged.
        EventBus.getDefault().post(new MsgEvent(213));
    }

    //移除直播界面
    public static void Tx_live_remove_all_view(String jData)
    {
        Log.d("LuaBridge","Tx_live_remove_all_view :" + jData);
        EventBus.getDefault().post(new MsgEvent(214));
    }

    //关闭人物信息
    public static void Tx_live_close_player_info(String jData)
    {
        Log.d("LuaBridge","Tx_live_close_player_info :" + jData);
        EventBus.getDefault().post(new MsgEvent(215));
    }

    //投票界面
    public static void Tx_live_get_comment_message(String jData)
    {
        Log.d("LuaBridge","Tx_live_get_comment_message :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXCommentParam txCommentParam = gson.fromJson(jData, TXCommentParam.class);
            // The vote screen and the vote result share TXCommentParam and both post just its
            // inner param. Only the code differs: 216 here and 218 for results.
            EventBus.getDefault().post(new MsgEvent(216,txCommentParam.getParam()));
        }
    }

    //投票结果
    public static void Tx_live_get_comment_result(String jData)
    {
        Log.d("LuaBridge","Tx_live_get_comment_result :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXCommentParam txCommentParam = gson.fromJson(jData, TXCommentParam.class);
            EventBus.getDefault().post(new MsgEvent(218,txCommentParam.getParam()));
        }
    }

    //添加本地推送
    public static void Tx_live_jp_add_notify(String jData)
    {
        Log.d("LuaBridge","Tx_live_jp_add_notify :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXJPushLocalNotification notification = gson.fromJson(jData, TXJPushLocalNotification.class);
            // The local-notification request is posted whole as a TXJPushLocalNotification.
            EventBus.getDefault().post(new MsgEvent(219,notification));
        }
    }

    //移除本地推送
    public static void Tx_live_jp_remove_notify(String jData)
    {
        Log.d("LuaBridge","Tx_live_jp_remove_notify :" + jData);

        if (!TextUtils.isEmpty(jData))
        {
            Gson gson = new Gson();
            TXJPRemoveParam txjpRemoveParam = gson.fromJson(jData, TXJPRemoveParam.class);
            // The removal request is decoded into TXJPRemoveParam and posted under code 220.
            EventBus.getDefault().post(new MsgEvent(220,txjpRemoveParam));
        }
    }

    //进入直播间
    public static void test0()
    {
        // Builds a sample entry payload and sends its JSON through sw_enter_live, the same route
        // Lua input takes.
        Gson gson = new Gson();
        TXLive txLive = new TXLive();
        TXRect txRect = new TXRect();

        // The sample view spans x from 135 to 585 and y from 240 to 1040.
        txRect.setX(135);
        txRect.setY(240);
        txRect.setWidth(450);
        txRect.setHeight(800);

        txLive.setRect(txRect);

        txLive.setRoom_id(10001);
        txLive.setProfile(10);
        txLive.setInterval(200);
        txLive.setSmooth(3);
        txLive.setAnchor(0);
        txLive.setUid(0);

        Log.d("test",gson.toJson(txLive));

        // The object is serialized a second time for the call; the result matches the logged
        // string.
        sw_enter_live(gson.toJson(txLive));
    }

    //聊天消息
    public static void test1()
    {
        Gson gson = new Gson();
        TXChatMessage txChatMessage = new TXChatMessage();

        txChatMessage.setMessage("聊天内容");
        txChatMessage.setPlayer("玩家名字");


        Log.d("test",gson.toJson(txChatMessage));

        // A two-field chat message goes through Tx_live_add_chat_item and so posts code 200.
        Tx_live_add_chat_item(gson.toJson(txChatMessage));
    }

    //魅力值榜单
    public static void test2()
    {
        Gson gson = new Gson();
        List<TXCharm> txCharmList = new  ArrayList<TXCharm>();

        TXCharm txCharm = new TXCharm();

        txCharm.setName("名字");
        txCharm.setCharm(999);
        txCharm.setGender(0);
        txCharm.setImageUrl(" 头像");
        txCharm.setRank(1);

        // The same TXCharm instance is added twice. The list therefore has 2 entries, passes the
        // non-empty check in Tx_live_charm_list, and serializes as two identical array elements.
        txCharmList.add(txCharm);
        txCharmList.add(txCharm);
        TXCharmParam txCharmParam = new TXCharmParam();
        txCharmParam.setCharmList(txCharmList);

        Log.d("test",gson.toJson(txCharmParam));

        Tx_live_charm_list(gson.toJson(txCharmParam));
    }

    //打开礼物界面
    public static void test3()
    {
        Gson gson = new Gson();
        TXGiftGroup txGiftGroup = new TXGiftGroup();

        txGiftGroup.setGift_diamonds_num(1000);

        List<TXGiftData> txGiftDatas = new ArrayList<TXGiftData>();

        TXGiftData txGiftData = new TXGiftData();

        txGiftData.setName("名字");
        txGiftData.setCharm(999);
        txGiftData.setID("111");
        txGiftData.setImageUrl("头像");
        txGiftData.setPrice(100);
        txGiftData.setType(0);
        txGiftData.setCount(500);
        txGiftData.setAnimation("data");

        // A single TXGiftData instance is added seven times, so all entries carry the same values.
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);
        txGiftDatas.add(txGiftData);


        txGiftGroup.setGoods(txGiftDatas);
        txGiftDatas.add(txGiftData);
        // goods and bag point to the same list object, so the eighth add after setGoods shows in
        // both. The serialized JSON has eight gifts under each.
        txGiftGroup.setBag(txGiftDatas);


        Log.d("test",gson.toJson(txGiftGroup));

        Tx_live_open_gift_view(gson.toJson(txGiftGroup));
    }

    //礼物界面钻石数量
    public static void test4()
    {
        // This JSON is built by hand with JsonObject rather than from a model object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gift_diamonds_num", 100);

        Log.d("test",jsonObject.toString());

        // The number 100 is read into TXGiftNum's int gift_diamonds_num.
        Tx_live_gift_back_view(jsonObject.toString());
    }

    //背包
    public static void test5()
    {
        Gson gson = new Gson();
        TXBagNum  txBagNum = new TXBagNum();

        txBagNum.setCount(999);
        txBagNum.setID(111);
        txBagNum.setIndex(3);

        Log.d("test",gson.toJson(txBagNum));
        // The sample bag entry (count 999, ID 111, index 3) posts code 206.
        Tx_live_gift_bag_view(gson.toJson(txBagNum));
    }

    //人物信息
    public static void test6()
    {
        Gson gson = new Gson();
        TXPlayerInfo txPlayerInfo = new TXPlayerInfo();
        txPlayerInfo.setGender(0);
        txPlayerInfo.setName("你好");
        txPlayerInfo.setWearTitle("牛XXX");
        txPlayerInfo.setPosX(100);
        txPlayerInfo.setPosY(100);

        // A jagged 2-D array with rows of 3, 5 and 5 ints. Gson writes it as nested JSON arrays,
        // starting [[1,2,3],[4,5,6,7,8],…].
        int [][]role = new int[][]{{1, 2, 3},{4,5,6,7,8},{9,10,6, 7, 8}};
        txPlayerInfo.setRole(role);

        Log.d("test",gson.toJson(txPlayerInfo));
        Tx_live_get_player_info(gson.toJson(txPlayerInfo));
    }

    //全屏动画
    public static void test7()
    {
        JsonObject jsonObject = new JsonObject();
        // ID is stored as the string "2003", matching the getAsString read in
        // Tx_live_gift_full_screen.
        jsonObject.addProperty("ID", "2003");

        Log.d("test",jsonObject.toString());

        Tx_live_gift_full_screen(jsonObject.toString());
    }
}
