/*
 * Hosts a Cocos2d-x Lua game screen with a live video room layered over it. Three inputs drive it:
 * RTC engine callbacks, button clicks, and EventBus MsgEvent codes. RTC callbacks and clicks that
 * need game logic are passed by name to LuaBridge.callLua on the GL thread. MsgEvent codes update
 * the overlay views or forward commands to LiveManager. The worker thread, and this activity's
 * registration as its event handler, start only once camera permission is granted, so most live
 * actions first check that getWorkerThread() is non-null. Case 100 writes room settings into
 * ConstantApp statics that startLive then reads.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lg.wolf48.R;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.View.AnchorLayout;
import org.cocos2dx.lua.View.ChatEditView;
import org.cocos2dx.lua.View.GiftLayout;
import org.cocos2dx.lua.View.PlayerHeadView;
import org.cocos2dx.lua.adapter.SupportRankAdapter;
import org.cocos2dx.lua.model.AGEventHandler;
import org.cocos2dx.lua.model.GiftEvent;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXBagNum;
import org.cocos2dx.lua.model.TXChannel;
import org.cocos2dx.lua.model.TXCharm;
import org.cocos2dx.lua.model.TXCharmParam;
import org.cocos2dx.lua.model.TXChatMessage;
import org.cocos2dx.lua.model.TXGiftGroup;
import org.cocos2dx.lua.model.TXIdols;
import org.cocos2dx.lua.model.TXLive;
import org.cocos2dx.lua.model.TXPlayerInfo;
import org.cocos2dx.lua.model.TXPlayerSignParam;
import org.cocos2dx.lua.model.TXRect;
import org.cocos2dx.lua.model.TXRemoteAudio;
import org.cocos2dx.lua.model.TXSwJoinCallback;
import org.cocos2dx.lua.model.TXVolumeIndication;
import org.cocos2dx.lua.model.TXVolumeIndicationCallback;
import org.cocos2dx.lua.utils.BarrageControl;
import org.cocos2dx.lua.utils.ChatMessageControl;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.LiveManager;
import org.cocos2dx.lua.utils.ResUtil;
import org.cocos2dx.lua.utils.SPUtils;
import org.cocos2dx.lua.utils.SoftKeyboardStateHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AGEventHandler so it can be added to the worker thread's event handler list. That
 * happens only on the camera-granted paths, and onDestroy removes it again.
 */
public class RoomActivity extends Cocos2dxActivity implements AGEventHandler, View.OnClickListener {
    public final static int VIEW_TYPE_DEFAULT = 0;
    public final static int VIEW_TYPE_FULL = 1;

    /**
     * Written by switchToDefaultVideoView, switchToFullVideoView and MsgEvent case 0.
     * doRenderRemoteUi reads it after adding a view to decide which layout to reapply, and
     * updateVideoChanged reads it to decide whether to query Lua or tear down the anchor bar.
     */
    public int mViewType = VIEW_TYPE_DEFAULT;

    private LinearLayout shareView;

    private LinearLayout supportRankView;

    private VideoViewContainer mVideoViewContainer;

    private LiveManager mLiveManager;

    private AnchorLayout mAnchorLayout;

    private SupportRankAdapter mSupportRankAdapter;

    private LottieAnimationView mGiftAnimationView;

    private GiftLayout giftLayout;

    private ListView chatListView;

    private Button startBtn;

    private Button chatBtn;

    private View keyView;
    private EditText keyEdit;

    private ChatMessageControl mChatMessageControl;

    private BarrageControl mBarrageControl;

    private View rootView;

    /**
     * Public and static, and replaced with a fresh instance on every onCreate.
     */
    public static sw_live_module sw_live = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists. onDestroy is the matching point that unregisters, so
        // the activity receives MsgEvent posts for its whole lifetime.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_room);

        // Resizing the window for the soft keyboard is what lets SoftKeyboardStateHelper see the
        // root view shrink, and so report the keyboard opening and closing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initView must run first because BarrageControl is bound to rootView and
        // ChatMessageControl is given chatListView, and both are only assigned inside initView.
        initView();

        sw_live = new sw_live_module();

        // LiveManager is created here but has no worker thread yet. The thread is started later by
        // checkSelfPermission or onRequestPermissionsResult once camera access is granted.
        mLiveManager = new LiveManager(this);
        mBarrageControl = new BarrageControl(this);
        mBarrageControl.bindView(rootView);

        mChatMessageControl = new ChatMessageControl(this, chatListView);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            // Only the side effects of checkSelfPermissions matter here. Because && evaluates left
            // to right, the permission requests, and the worker-thread start on an already granted
            // camera, happen before the SDK version is tested, whatever that version is.
            if (checkSelfPermissions() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // rootView is cast to FrameLayout but stored as a View. doLeaveChannel hides it, and
        // MsgEvent case 100 shows it again.
        rootView = (FrameLayout) findViewById(R.id.rootView);
        ResUtil.set_view_background(this,rootView,"bejing.png");
        mVideoViewContainer = (VideoViewContainer) findViewById(R.id.container);

        mGiftAnimationView = (LottieAnimationView) findViewById(R.id.animation_view_gift);

        // SPUtils.get falls back to 1 when nothing is stored, so a fresh install shows gift
        // animations. Any stored value other than the Integer 1, such as 0, hides the Lottie view.
        if(SPUtils.get(this, ConstantApp.SP_SETTING_GIFT, 1).equals(1)){
            mGiftAnimationView.setVisibility(View.VISIBLE);
        } else {
            mGiftAnimationView.setVisibility(View.GONE);
        }


        mAnchorLayout = (AnchorLayout) findViewById(R.id.ll_top);

        chatListView = (ListView) findViewById(R.id.list_messages);

        // Same rule as the gift setting: the default is 1, so the chat list is visible unless the
        // stored chat setting is something other than the Integer 1.
        if(SPUtils.get(this, ConstantApp.SP_SETTING_CHAT, 1).equals(1)){
            chatListView.setVisibility(View.VISIBLE);
        } else {
            chatListView.setVisibility(View.GONE);
        }

        giftLayout = (GiftLayout) findViewById(R.id.gift_layout_1);
        // giftLayout is initialised here but stays hidden until MsgEvent 204 supplies a gift group
        // and makes it visible.
        giftLayout.initData();

        startBtn = (Button) findViewById(R.id.btn_start_live);

        keyView = findViewById(R.id.room_key_v);
        keyEdit = (EditText) findViewById(R.id.room_et);
        chatBtn = (Button) findViewById(R.id.btn_chat);

        Button leveBtn = (Button) findViewById(R.id.btn_leve);
        Button shareBtn = (Button) findViewById(R.id.btn_share);
        Button giftBtn = (Button) findViewById(R.id.btn_gift);
        Button closeBtn = (Button) findViewById(R.id.btn_close);

        ResUtil.set_view_background(this,chatBtn,"chat.png");
        ResUtil.set_view_background(this,shareBtn,"share.png");
        ResUtil.set_view_background(this,leveBtn,"paihang.png");
        ResUtil.set_view_background(this,giftBtn,"gift.png");
        ResUtil.set_view_background(this,closeBtn,"closed.png");

        // All six click targets share onClick, which dispatches on the view id.
        findViewById(R.id.room_send_tv).setOnClickListener(this);
        startBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        leveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        initGiftAnimation();
        addKeyboardChangeListener();

    }


    private void initGiftAnimation() {
        // Lottie resolves the image references inside each animation JSON against this folder.
        // playGiftAnimation relies on this having been set before its first call.
        mGiftAnimationView.setImageAssetsFolder("res/ui_v3/idol_live/images/");
        mGiftAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void addKeyboardChangeListener() {

        // Listens for the root view resizing as the soft keyboard opens and closes. Only the close
        // event does anything.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {

                // Closing the keyboard hides the text input bar and brings the chat button back,
                // undoing what the btn_chat click hid.
                keyView.setVisibility(View.GONE);

                chatBtn.setVisibility(View.VISIBLE);

            }
        });



        keyEdit.setOnEditorActionListener( new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts either the IME send action or a hardware Enter key. event is null for
                // IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String message = keyEdit.getText().toString().trim();
                    // The action is reported as handled even when the text is empty, so a blank
                    // send is swallowed instead of being passed on to the default editor
                    // behaviour.
                    handled = true;
                    if (message.length() < 1)
                        return handled;
                    keyEdit.setText("");
                    // Text typed here goes only to the local barrage and chat list. The
                    // room_send_tv button instead sends text to Lua.
                    mBarrageControl.addBarrageItem(message);
                    mChatMessageControl.addChatItem(message);
                }
                return handled;
            }
        });

    }

    private boolean checkSelfPermissions() {
        // The codes 2, 3 and 4 are the cases onRequestPermissionsResult switches on.
        // Short-circuiting means only the first missing permission is requested. For example, with
        // audio missing, only code 2 is requested and the result handler carries on the chain from
        // there.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2) &&
                checkSelfPermission(Manifest.permission.CAMERA, 3) &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    /**
     * Returns false right after requesting a missing permission, so callers treat "just requested"
     * the same as "denied" until the result callback arrives.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("Room","checkSelfPermission " + permission + " " + requestCode);
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }
        // An already granted camera is the point where the worker thread starts and this activity
        // begins receiving engine events. When the camera had to be requested instead, case 3 of
        // onRequestPermissionsResult does the same two steps.
        if (Manifest.permission.CAMERA.equals(permission)){
            if(mLiveManager != null){
                mLiveManager.initWorkerThread();
                mLiveManager.getWorkerThread().eventHandler().addEventHandler(this);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Leaves the channel before removing the handler, so the handler is still registered while
        // the leave is in progress. EventBus is unregistered before super.onDestroy.
        doLeaveChannel();
        if (mLiveManager.getWorkerThread() != null)
            mLiveManager.getWorkerThread().eventHandler().removeEventHandler(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void bindToShareView() {
        // A ViewStub can be inflated only once, so the inflated layout is cached in shareView.
        // Later calls only make it visible again.
        if (shareView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.share_layout);
            shareView = (LinearLayout) stub.inflate();


            ImageButton share_wx = (ImageButton) shareView.findViewById(R.id.share_btn_1);
            ImageButton share_pyq = (ImageButton) shareView.findViewById(R.id.share_btn_2);
            ImageButton share_qq = (ImageButton) shareView.findViewById(R.id.share_btn_3);
            ImageButton share_wb = (ImageButton) shareView.findViewById(R.id.share_btn_4);

            View spaceView = shareView.findViewById(R.id.share_space);

            // Touching the empty area hides the panel. Returning true consumes every touch so none
            // reach the game view underneath.
            spaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        shareView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            // Each of the four share buttons gets a distinct last argument from 10000 to 10003.
            // MsgEvent case 1 subtracts 10000 from an int it receives to build a zero-based share
            // index.
            ResUtil.set_btn_image(this,share_wx,"wechat_share.png","wechat_share.png",10000);
            ResUtil.set_btn_image(this,share_pyq,"timeline.png","timeline.png",10001);
            ResUtil.set_btn_image(this,share_qq,"QQ_share.png","QQ_share.png",10002);
            ResUtil.set_btn_image(this,share_wb,"weibo_share.png","weibo_share.png",10003);


        }
        shareView.setVisibility(View.VISIBLE);
    }



    private void doLeaveChannel() {
        // Leaves the channel only when the worker thread exists, that is, only after camera
        // permission was granted.
        if (mLiveManager.getWorkerThread() != null)
            mLiveManager.leaveChannel();
        if(mBarrageControl !=null)
        {
            mBarrageControl.reset();
        }

        if(mAnchorLayout !=null)
        {
            mAnchorLayout.doDestory();
        }
        // Hides the whole overlay. MsgEvent case 100 shows it again when the next live session
        // starts.
        rootView.setVisibility(View.GONE);
    }

    /**
     * 实现IRtcEngineEventHandler
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {
        // Lua is called through runOnGLThread so the call runs on the Cocos2d-x GL thread. The
        // remote view is then set up separately on the UI thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDJOINEDOFUID",uid);
            }
        });
        doRenderRemoteUi(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // Only notifies Lua of the uid. No video view is removed here.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDOFFLINEOFUID",uid);
            }
        });
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

        // Packs uid, channel and elapsed time into one object so Lua gets them as a single
        // argument.
        TXSwJoinCallback txSwJoinCallback = new TXSwJoinCallback();

        txSwJoinCallback.setUid(uid);
        txSwJoinCallback.setChannel(channel);
        txSwJoinCallback.setElapsed(elapsed);

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDJOINCHANNEL",txSwJoinCallback);
            }
        });

    }


    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The engine's RtcStats object is passed to Lua as it is.
                LuaBridge.callLua("SW_DIDLEAVECHANNELWITHSTATS",stats);
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {


        // Same packing as onJoinChannelSuccess, but reported to Lua under the rejoin name.
        TXSwJoinCallback txSwJoinCallback = new TXSwJoinCallback();

        txSwJoinCallback.setUid(uid);
        txSwJoinCallback.setChannel(channel);
        txSwJoinCallback.setElapsed(elapsed);

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDREJOINCHANNEL",txSwJoinCallback);
            }
        });

    }

    @Override
    public void onAudioRouteChanged(int routing) {

    }

    @Override
    public void onRequestChannelKey() {

    }

    @Override
    public void onError(int err) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

        // Wraps the speakers array and the total volume in one object for the Lua callback.
        TXVolumeIndicationCallback txVolumeIndicationCallback = new TXVolumeIndicationCallback();

        txVolumeIndicationCallback.setSpeakers(speakers);
        txVolumeIndicationCallback.setTotalVolume(totalVolume);

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_REPORTAUDIOVOLUMEINDICATIONOFSPEAKERS",txVolumeIndicationCallback);
            }
        });
    }

    @Override
    public void onConnectionInterrupted() {

    }


    /**
     * 渲染视频流
     *
     * @param uid
     */
    private void doRenderRemoteUi(final int uid) {
        // View changes must happen on the UI thread. The isFinishing check skips work for an
        // activity that is already closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }


                if (mVideoViewContainer != null) {
                    // createLive(uid) supplies the view for this uid. The layout is reapplied
                    // afterwards so the new view takes the current small or full mode.
                    mVideoViewContainer.addVideoView(mLiveManager.createLive(uid));
                }
                if (mViewType == VIEW_TYPE_DEFAULT)
                {
                    switchToDefaultVideoView();
                } else
                    {
                    switchToFullVideoView();
                }
            }
        });
    }

    private void switchToDefaultVideoView() {
        mViewType = VIEW_TYPE_DEFAULT;

        if (mVideoViewContainer != null) {
            mVideoViewContainer.setToSmallView();

            // Only reached when the container exists, so Lua is not notified for a missing
            // container.
            updateVideoChanged();
        }
    }

    private void switchToFullVideoView() {
        mViewType = VIEW_TYPE_FULL;

        if (mVideoViewContainer != null) {
            mVideoViewContainer.setToFullView();

            updateVideoChanged();
        }
    }

    /**
     * In full mode this asks Lua for the idol info. In default mode the anchor bar is hidden and
     * torn down. Case 209 is the path that makes it visible again.
     */
    private void updateVideoChanged(){
        if(mViewType == VIEW_TYPE_FULL)
        {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LuaBridge.callLua("TX_LIVE_IDOL_INFO","0");
                }
            });
        } else{
            mAnchorLayout.setVisibility(View.GONE);
            mAnchorLayout.doDestory();
        }
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_start_live:

                // Toggles between audience and broadcaster based on the current role and swaps the
                // button label. It then re-renders using the uid stored in the engine config.
                if (mLiveManager != null && mLiveManager.getWorkerThread() != null) {

                    if (mLiveManager.isBroadcaster()) {

                        mLiveManager.doConfigEngine(Constants.CLIENT_ROLE_AUDIENCE);
                        startBtn.setText("直播");

                    } else {
                        mLiveManager.doConfigEngine(Constants.CLIENT_ROLE_BROADCASTER);
                        startBtn.setText("观看");
                    }

                    int uid = mLiveManager.getWorkerThread().getEngineConfig().mUid;
                    doRenderRemoteUi(uid);

                }

                break;

            case R.id.btn_chat:
                // Hidden while the chat editor is open. The keyboard-closed listener or MsgEvent
                // case 10 shows it again.
                chatBtn.setVisibility(View.GONE);

                ChatEditView chatEditView = new ChatEditView(this);
                chatEditView.show(chatBtn);

                break;
            case R.id.room_send_tv:
                String message = keyEdit.getText().toString().trim();
                // Returns without sending when the trimmed text is empty, so blank messages never
                // reach Lua. The input is cleared before the Lua call is queued.
                if (message.length() < 1)
                    return;
                keyEdit.setText("");
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHAT",message);
                    }
                });
                break;
            case R.id.btn_leve:
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHARM_TOP","0");
                    }
                });
                break;
            case R.id.btn_share:

                bindToShareView();

                break;
            case R.id.btn_gift:
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_GIFT_GET_DATA","0");
                    }
                });
                break;
            case R.id.btn_close:
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_EXIT_ROOM","0");
                    }
                });
                break;


            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.d("Room","onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));

        switch (requestCode) {
            case 2: {
                // Handles the audio result (code 2). On a grant it continues with the camera
                // check; on a denial it closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If camera access is already granted, this call also starts the worker
                    // thread, and case 3 never runs for it, so storage is asked here.
                    if (checkSelfPermission(Manifest.permission.CAMERA, 3))
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                } else {
                    finish();
                }
                break;
            }
            case 3: {
                // Reached only when the camera had to be requested. This mirrors the
                // camera-granted branch of checkSelfPermission because that branch never ran.
                // Storage is requested before the worker thread starts, so a storage dialog can be
                // showing while the engine initialises.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    if (mLiveManager != null) {
                        mLiveManager.initWorkerThread();
                        mLiveManager.getWorkerThread().eventHandler().addEventHandler(this);
                    }
                } else {
                    finish();
                }
                break;
            }
            case 4: {
                // Only a denial matters here: refusing storage, like refusing audio or camera,
                // closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Called from MsgEvent case 100 after the ConstantApp fields have been set. Does nothing until
     * the worker thread exists.
     */
    private void startLive(int role){

        if (mLiveManager != null && mLiveManager.getWorkerThread() != null) {
            mLiveManager.doConfigEngine(role);
            // The uid comes from the engine config, which case 100 has just overwritten with the
            // session's uid, so the view rendered is for that uid.
            int uid = mLiveManager.getWorkerThread().getEngineConfig().mUid;
            doRenderRemoteUi(uid);

            // Only the broadcaster joins the channel here, using the room name case 100 stored.
            // For example, a room id of 1234 joins the channel named "1234".
            if(role == Constants.CLIENT_ROLE_BROADCASTER){
                mLiveManager.getWorkerThread().joinChannel(ConstantApp.ROOM_NAME,mLiveManager.getWorkerThread().getEngineConfig().mUid);
            }

            // Volume reporting is enabled for both roles, with the interval and smoothing values
            // case 100 copied into ConstantApp.
            mLiveManager.getWorkerThread().getRtcEngine().enableAudioVolumeIndication(ConstantApp.INTERVAL,ConstantApp.SMOOTH);

        }

    }

    private void showSupportRankView(List<TXCharm> datas) {
        // Inflated lazily from its ViewStub, exactly once, like the share panel. The adapter is
        // created only on that first pass and is reused afterwards.
        if (supportRankView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.support_rank_layout);
            supportRankView = (LinearLayout) stub.inflate();

            LinearLayout ll_charm_view = (LinearLayout) supportRankView.findViewById(R.id.ll_charm_view);

            ResUtil.set_view_background(this,ll_charm_view,"zhibo_diban.png");

            ListView supportRankList = (ListView) supportRankView.findViewById(R.id.list_support_rank);
            mSupportRankAdapter = new SupportRankAdapter(this);

            supportRankList.setAdapter(mSupportRankAdapter);

            View spaceView = supportRankView.findViewById(R.id.space_support_rank);

            spaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        supportRankView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }
        supportRankView.setVisibility(View.VISIBLE);
        // Every call hands the new list to the adapter through addData, including calls where the
        // panel already existed.
        mSupportRankAdapter.addData(datas);
    }

    private void playGiftAnimation(String json) {
        // The name gets ".json" appended. For example, "rose" plays the animation file rose.json.
        // loop(false) plays it through once.
        mGiftAnimationView.setAnimation(json+".json");
        mGiftAnimationView.loop(false);
        mGiftAnimationView.playAnimation();
    }

    /**
     * ThreadMode.MAIN delivers every MsgEvent on the UI thread, so each case may touch views
     * directly. Each case casts getObject to the type that code expects. A mismatch throws
     * ClassCastException, and a null object in an int or boolean case throws on unboxing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgEvent event) {
        switch (event.getMsgType()) {
            case 0:

                // Sets the full mode flag without resizing the container, then asks Lua for the
                // idol info through updateVideoChanged.
                mViewType = VIEW_TYPE_FULL;
                updateVideoChanged();

                break;

            case 1:

                final int bTag = (int) event.getObject();

               runOnGLThread(new Runnable() {
                   @Override
                   public void run() {
                       // Builds the share message text with the index computed from the tag. For
                       // example, a tag of 10002 gives 'index':'2'.
                       Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("g_function",String.format("{'module':'Tx_Live_Player_MSG' , 'data':{'msg':'TX_LIVE_PLAYER_SHARE', 'param':{'index':'%d'}}}", bTag-10000));
                   }
               });

                break;

            case 9:
                final String msg = (String) event.getObject();
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHAT",msg);
                    }
                });
                break;

            case 10:
                // Restores the chat button that btn_chat hid.
                chatBtn.setVisibility(View.VISIBLE);
                break;

            case 202:
                List<TXCharm> txCharmList = ((TXCharmParam) event.getObject()).getCharmList();
                showSupportRankView(txCharmList);
                break;

            case 105:
                // Runs the same teardown as onDestroy: leave the channel, reset barrages, destroy
                // the anchor bar, hide the overlay.
                doLeaveChannel();
                break;

            case 206:

                TXBagNum txBagNum = (TXBagNum) event.getObject();
                // The bag counts are refreshed first, and then the animation for the gift
                // currently selected in giftLayout is played, if there is one.
                giftLayout.updateGiftBag(txBagNum);
                if (giftLayout.getSelectedGift() != null) {
                    playGiftAnimation(giftLayout.getSelectedGift().getAnimation());
                }
                break;

            case 204:

                TXGiftGroup txGiftGroup = (TXGiftGroup) event.getObject();

                giftLayout.setData(txGiftGroup);
                // Data is set before the panel is shown, so it never appears with stale gift
                // groups.
                giftLayout.setVisibility(View.VISIBLE);

                break;

            case 2:
                if (giftLayout != null){
                    giftLayout.setVisibility(View.GONE);
                }


                break;

            case 3:

                GiftEvent giftEvent = (GiftEvent) event.getObject();

                // The view type and gift id are read before the panel is hidden. The Runnable uses
                // these copies on the GL thread.
                final int giftViewType = giftEvent.getViewType();
                final String id = giftEvent.getTxGiftData().getID();

                giftLayout.setVisibility(View.GONE);

                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 0 sends a normal gift. Any other value sends a gift from the bag.
                        if (giftViewType==0) {
                            LuaBridge.callLua("TX_LIVE_PLAYER_GIFT", id);
                        } else {
                            LuaBridge.callLua("TX_LIVE_PLAYER_BAG_GIFT", id);
                        }
                    }
                });
                break;

            case 200:
                TXChatMessage  txChatMessage = (TXChatMessage) event.getObject();
                mChatMessageControl.addChatItem(txChatMessage);
                break;

            case 201:
                TXChatMessage barrage = (TXChatMessage) event.getObject();
                // start is called before every add so the barrage runs even after doLeaveChannel
                // has reset it.
                mBarrageControl.start();
                mBarrageControl.addBarrageItem(barrage);
                break;



            case 208:
                String bgUrl = (String) event.getObject();
                mVideoViewContainer.updateContainerBg(bgUrl);
                break;

            case 209:
                TXIdols txIdols = (TXIdols) event.getObject();

                // Shown, reinitialised and then filled, undoing the teardown that default mode
                // performs in updateVideoChanged.
                mAnchorLayout.setVisibility(View.VISIBLE);
                mAnchorLayout.initData();
                mAnchorLayout.updateIdolView(txIdols);

                break;

            case 210:
                List<TXCharm> datas = (ArrayList<TXCharm>) event.getObject();

                mAnchorLayout.updateSupportRole(datas);
                break;

            case 7:

                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_IDOL_UPDATE_INFO","0");
                    }
                });

                break;



            case 211:

                String ID = (String) event.getObject();

                playGiftAnimation(ID);

                break;


            case 207:

                TXPlayerInfo txPlayerInfo = (TXPlayerInfo) event.getObject();


                // A new head view is built per event and shown relative to startBtn at the x and y
                // carried in the player info.
                PlayerHeadView playerHeadView = new PlayerHeadView(this);

                playerHeadView.setData(txPlayerInfo);

                int[] location = new int[2];
                location[0] = txPlayerInfo.getPosX();
                location[1] = txPlayerInfo.getPosY();

                playerHeadView.show(startBtn,location);
                break;


            case 6:

                // Forwards the sign parameters to Lua unchanged.
                final TXPlayerSignParam signParam = (TXPlayerSignParam) event.getObject();

                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_INFO_SIGN",signParam);
                    }
                });

                break;


            case 100:


                TXLive txLive = (TXLive) event.getObject();

                // Makes the overlay and video container visible again after a previous
                // doLeaveChannel hid them.
                rootView.setVisibility(View.VISIBLE);
                mVideoViewContainer.setVisibility(View.VISIBLE);
                // The session uid is written into the engine config before startLive reads it.
                // Without a worker thread this step is skipped and startLive also does nothing.
                if (mLiveManager.getWorkerThread() != null)
                    mLiveManager.getWorkerThread().getEngineConfig().mUid = txLive.getUid();

                TXRect txRect = txLive.getRect();

               if (mVideoViewContainer != null) {
                    // Places the video container at the rectangle's position and size, in the
                    // units the rectangle carries.
                    mVideoViewContainer.setmWidth(txRect.getWidth());
                    mVideoViewContainer.setmHeight(txRect.getHeight());

                    int x = txRect.getX();
                    int y = txRect.getY();
                    mVideoViewContainer.setX(x);
                    mVideoViewContainer.setY(y);
                }



                // These statics are the only way the profile, room, interval and smoothing reach
                // startLive. They must be set before the role choice below.
                ConstantApp.CHANNEL_PROFILE_LIVE_BROADCASTING = txLive.getProfile();
                ConstantApp.ROOM_NAME = ""+txLive.getRoom_id();
                ConstantApp.INTERVAL = txLive.getInterval();
                ConstantApp.SMOOTH = txLive.getSmooth();

                int anchor = txLive.getAnchor();
                int uid = txLive.getUid();

                // The user broadcasts only when the anchor id equals their own uid. For example,
                // anchor 5 and uid 5 means broadcaster and a channel join; anchor 5 and uid 9
                // means audience with no join.
                if(anchor == uid){

                    startLive(Constants.CLIENT_ROLE_BROADCASTER);

                }else{
                    startLive(Constants.CLIENT_ROLE_AUDIENCE);

                }
                break;

            // Codes 106 to 128, plus 8, forward one value each to the matching LiveManager method.
            // Each is guarded against a null LiveManager.
            case 106:
                if(mLiveManager != null){
                    mLiveManager.enableVideo();
                }
                break;
            case 107:
                if(mLiveManager != null){
                    mLiveManager.disableVideo();
                }
                break;
            case 8:
                // Code 8 calls the same playback volume method as code 127.
                int videoVolume = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.adjustPlaybackSignalVolume(videoVolume);
                }
                break;

            case 108:
                TXVolumeIndication txVolumeIndication = (TXVolumeIndication) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.enableAudioVolumeIndication(txVolumeIndication);
                }
                break;
            case 109:
                String appID = (String) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.createRtcEngine(appID);
                }
                break;
            case 110:
                int style = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setChannelProfile(style);
                }
                break;
            case 111:
                int profile = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setVideoProfile(profile);
                }
                break;

            case 112:
                int role = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setClientRole(role);
                }
                break;

            case 113:
                if(mLiveManager != null){
                    mLiveManager.startPreview();
                }
                break;

            case 114:
                if(mLiveManager != null){
                    mLiveManager.stopPreview();
                }
                break;

            case 115:
                int idol_id = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setupRemoteVideo(idol_id);
                }
                break;

            case 116:

                // Repositions and resizes the container like case 100, then forces small view
                // without changing mViewType.
                TXRect hostRect = (TXRect) event.getObject();

                if (mVideoViewContainer != null) {
                    mVideoViewContainer.setmWidth(hostRect.getWidth());
                    mVideoViewContainer.setmHeight(hostRect.getHeight());

                    int x = hostRect.getX();
                    int y = hostRect.getY();
                    mVideoViewContainer.setX(x);
                    mVideoViewContainer.setY(y);
                    mVideoViewContainer.setToSmallView();
                }
                break;

            case 117:
                int localUid = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setupLocalVideo(localUid);
                }
                break;

            case 118:
                TXChannel txChannel = (TXChannel) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.joinChannel(txChannel);
                }
                break;

            case 119:
                if(mLiveManager != null){
                    mLiveManager.doLeaveChannel();
                }
                break;

            case 120:
                boolean localAudioMuted = (boolean) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteLocalAudioStream(localAudioMuted);
                }
                break;

            case 121:
                boolean remoteAudioMuted = (boolean) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteAllRemoteAudioStreams(remoteAudioMuted);
                }
                break;

            case 122:
                TXRemoteAudio txRemoteAudio = (TXRemoteAudio) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteRemoteAudioStream(txRemoteAudio);
                }
                break;

            case 123:
                boolean localVideoMuted = (boolean) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteLocalVideoStream(localVideoMuted);
                }
                break;

            case 124:
                boolean remoteVideoMuted = (boolean) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteAllRemoteVideoStreams(remoteVideoMuted);
                }
                break;

            case 125:
                // The remote video mute reuses the TXRemoteAudio type for its parameters.
                TXRemoteAudio remoteVideo = (TXRemoteAudio) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.muteRemoteVideoStream(remoteVideo);
                }
                break;

            case 126:
                int volume = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.adjustRecordingSignalVolume(volume);
                }
                break;

            case 127:
                int playbackVolume = (int) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.adjustPlaybackSignalVolume(playbackVolume);
                }
                break;

            case 128:
                // Passes the speakerphone preference straight through. This is the last code
                // handled; every other code falls to default and is ignored.
                boolean defaultToSpeaker = (boolean) event.getObject();
                if(mLiveManager != null){
                    mLiveManager.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
                }
                break;


            default:
                break;
        }
    }

}
