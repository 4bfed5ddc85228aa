/*
 * Runs the live-room overlay of an activity that also runs Lua code. It inflates the room layout,
 * turns button taps and RTC engine callbacks into LuaBridge.callLua calls posted through
 * runOnGLThread, and applies commands that arrive as numbered MsgEvent types in onEvent: view
 * changes, LiveManager calls or local notifications. The intended order is onCreate to build views
 * and helpers, then onPostCreate, whose permission checks start the worker thread once the camera
 * is granted; events such as 116 and 100 then attach the view and start the stream. doDestory and
 * onDestroy tear it down, and mViewType is the shared state that picks small or full video and
 * whether the anchor panel may show.
 */
package org.cocos2dx.lua.View;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.airbnb.lottie.LottieAnimationView;
import com.lg.wolf48.R;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaBridge;
import org.cocos2dx.lua.VideoViewContainer;
import org.cocos2dx.lua.adapter.SupportRankAdapter;
import org.cocos2dx.lua.model.AGEventHandler;
import org.cocos2dx.lua.model.GiftEvent;
import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXArchorItemParam;
import org.cocos2dx.lua.model.TXBagNum;
import org.cocos2dx.lua.model.TXChannel;
import org.cocos2dx.lua.model.TXCharm;
import org.cocos2dx.lua.model.TXCharmParam;
import org.cocos2dx.lua.model.TXChatMessage;
import org.cocos2dx.lua.model.TXCommentMessage;
import org.cocos2dx.lua.model.TXGiftCallBack;
import org.cocos2dx.lua.model.TXGiftGroup;
import org.cocos2dx.lua.model.TXGiftNum;
import org.cocos2dx.lua.model.TXHmi;
import org.cocos2dx.lua.model.TXIdols;
import org.cocos2dx.lua.model.TXJPRemoveParam;
import org.cocos2dx.lua.model.TXJPushLocalNotification;
import org.cocos2dx.lua.model.TXLive;
import org.cocos2dx.lua.model.TXPlayerInfo;
import org.cocos2dx.lua.model.TXPlayerSignParam;
import org.cocos2dx.lua.model.TXRect;
import org.cocos2dx.lua.model.TXRemoteAudio;
import org.cocos2dx.lua.model.TXShareParam;
import org.cocos2dx.lua.model.TXSwJoinCallback;
import org.cocos2dx.lua.model.TXUserMuteCall;
import org.cocos2dx.lua.model.TXVolumeIndication;
import org.cocos2dx.lua.model.TXVolumeIndicationCallback;
import org.cocos2dx.lua.utils.BarrageControl;
import org.cocos2dx.lua.utils.ChatMessageControl;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.LiveManager;
import org.cocos2dx.lua.utils.ResUtil;
import org.cocos2dx.lua.utils.SPUtils;
import org.cocos2dx.lua.utils.SoftKeyboardStateHelper;

/**
 * One instance serves as the engine event handler, the click listener for every room button and
 * the soft-keyboard listener, so all three kinds of callback act on the same fields.
 */
public class LiveRoomControl implements AGEventHandler, View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    /**
     * The two values of mViewType: DEFAULT means the video container is in its small layout and
     * the anchor panel is hidden, FULL means full-size video with the close button shown.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_FULL = 1;
    /**
     * Written by switchToDefaultVideoView, switchToFullVideoView, the close button and event 0,
     * and read by doRenderRemoteUi, updateVideoChanged and event 209, so a mode change has to go
     * through this field for the others to follow it.
     */
    public int mViewType = VIEW_TYPE_DEFAULT;
    /**
     * The activity supplies the thread hops (runOnUiThread, runOnGLThread), the frame layout
     * roomView is added to, and initSdk.
     */
    private AppActivity context;
    /**
     * roomView is the inflated layout, created with no parent; it is attached to the activity's
     * frame layout only by event 116. rootView is the FrameLayout inside it that is hidden at the
     * end of initView and shown again by event 100 or updateView(4, 1).
     */
    private View roomView;
    private View rootView;
    private EditText keyEdit;
    private Button startBtn;
    private Button chatBtn;
    private Button leveBtn;
    private Button shareBtn;
    private Button giftBtn;
    private Button closeBtn;
    private View keyView;
    private ListView chatListView;
    /**
     * Plays one gift animation at a time, chosen by playGiftAnimation; the listener from
     * initGiftAnimation hides it when the animation ends.
     */
    private LottieAnimationView mGiftAnimationView;
    /**
     * Holds the video views; its size and position come from the TXRect in events 100 and 116, and
     * setToSmallView or setToFullView switch its layout.
     */
    private VideoViewContainer mVideoViewContainer;
    /**
     * Anchor info panel; it is filled only in full mode (event 209) and is hidden and destroyed
     * whenever updateVideoChanged runs in default mode.
     */
    private AnchorLayout mAnchorLayout;


    private SupportRankAdapter mSupportRankAdapter;
    /**
     * Created in onCreate from chatListView, so it exists only after initView has run; events 200
     * and 201 use it and the barrage helper without a null check.
     */
    private ChatMessageControl mChatMessageControl;
    /**
     * Owns the worker thread and the engine calls. Most onEvent cases check it for null, while the
     * start and render paths also check that its worker thread exists, which onPreInitLive
     * creates.
     */
    private LiveManager mLiveManager;
    private BarrageControl mBarrageControl;

    /**
     * Lazily inflated from ViewStubs the first time they are needed and reused afterwards, so a
     * null value means "never shown yet", not "hidden".
     */
    private LinearLayout shareView;
    private LinearLayout supportRankView;
    private ChatEditView chatEditView;
    private PlayerHeadView playerHeadView;
    /**
     * Created once by addKeyboardChangeListener on rootView and kept for the life of this object.
     */
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    private GiftLayout giftLayout;
    private CupMatchSettingView cupMatchSettingView;
    private CommentView commentView;
    private VoteResultView voteResultView;
    /**
     * Container for the floating gift banners. Events 205 and 206 make it visible, event 12 hides
     * it, and GiftAnimControl places views inside it.
     */
    private LinearLayout ll_gift;

    /**
     * Only stores the activity; views and helpers are built later in onCreate, so no other method
     * may be called before that.
     */
    public LiveRoomControl(AppActivity context) {
        this.context = context;
    }

    /**
     * Permission checks run here, after onCreate, because a granted camera permission calls
     * onPreInitLive, which needs the LiveManager that onCreate creates.
     */
    public void onPostCreate() {
        checkSelfPermissions();
    }

    /**
     * initView has to come first: the barrage helper binds to rootView and the chat helper takes
     * chatListView, and both are null until the layout is inflated.
     */
    public void onCreate() {
        initView();
        mLiveManager = new LiveManager(context);
        mBarrageControl = new BarrageControl(context);
        mBarrageControl.bindView(rootView);
        mChatMessageControl = new ChatMessageControl(context, chatListView);
    }

    /**
     * doDestory clears views and pop-ups first; then the gift banner controller is released and
     * this object is removed as an engine event handler, so no further engine callbacks reach it.
     */
    public void onDestroy() {
        doDestory();
        GiftAnimControl.release();
        if (mLiveManager.getWorkerThread() != null)
            mLiveManager.getWorkerThread().eventHandler().removeEventHandler(this);
    }

    /**
     * Inflates the room layout without a parent, looks up every child view, sets button images
     * from assets, wires clicks to this object and applies the saved chat setting. It ends with
     * rootView hidden, so nothing shows until an event makes it visible.
     */
    private void initView() {
        roomView = LayoutInflater.from(context).inflate(R.layout.activity_room, null);
        rootView = (FrameLayout) roomView.findViewById(R.id.rootView);
        mVideoViewContainer = (VideoViewContainer) roomView.findViewById(R.id.container);
        mGiftAnimationView = (LottieAnimationView) roomView.findViewById(R.id.animation_view_gift);
        mAnchorLayout = (AnchorLayout) roomView.findViewById(R.id.ll_top);

        chatListView = (ListView) roomView.findViewById(R.id.list_messages);

        // initData runs as soon as the view is found, before any gift data arrives through event
        // 204.
        giftLayout = (GiftLayout) roomView.findViewById(R.id.gift_layout_1);
        giftLayout.initData();


        ll_gift = (LinearLayout) roomView.findViewById(R.id.ll_gift);


        startBtn = (Button) roomView.findViewById(R.id.btn_start_live);
        keyView = roomView.findViewById(R.id.room_key_v);
        keyEdit = (EditText) roomView.findViewById(R.id.room_et);
        chatBtn = (Button) roomView.findViewById(R.id.btn_chat);
        leveBtn = (Button) roomView.findViewById(R.id.btn_leve);
        shareBtn = (Button) roomView.findViewById(R.id.btn_share);
        giftBtn = (Button) roomView.findViewById(R.id.btn_gift);
        closeBtn = (Button) roomView.findViewById(R.id.btn_close);

        // Button backgrounds come from asset image names through ResUtil rather than from layout
        // drawables.
        ResUtil.set_view_background(context, chatBtn, "chat.png");
        ResUtil.set_view_background(context, shareBtn, "share.png");
        ResUtil.set_view_background(context, leveBtn, "paihang.png");
        ResUtil.set_view_background(context, giftBtn, "gift.png");
        ResUtil.set_view_background(context, closeBtn, "closed.png");

        // Every listed button, plus the send text, shares this object's onClick, which tells them
        // apart by view id.
        roomView.findViewById(R.id.room_send_tv).setOnClickListener(this);
        startBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        leveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // The saved chat setting defaults to 1 when nothing is stored, so the message list is
        // hidden only if the stored value is exactly 0; event 14 applies the same rule while the
        // room is live.
        if (SPUtils.get(context, ConstantApp.SP_SETTING_CHAT, 1).equals(0)) {
            chatListView.setVisibility(View.GONE);
        } else {
            chatListView.setVisibility(View.VISIBLE);
        }

        initGiftAnimation();
        initEditListener();

        // The room stays hidden after inflation; event 100 or updateView(4, 1) reveals it.
        rootView.setVisibility(View.GONE);
    }

    /**
     * Lets the room key field send chat with the keyboard's send action or the Enter key, posting
     * the trimmed text to Lua as TX_LIVE_PLAYER_CHAT.
     */
    private void initEditListener() {

        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Enter check ignores the key action, so both the down and the up event can
                // arrive here. After the first one sends and clears the field, the second finds
                // empty text and is only consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    final String msg = keyEdit.getText().toString().trim();
                    // Text is trimmed first: "   " becomes empty and is swallowed without a
                    // message, while "  hi  " becomes "hi" (length 2) and is sent.
                    if (msg.length() < 1) {
                        handled = true;
                    } else if (msg.length() > 30) {
                        Toast.makeText(context, "内容超过30个字，无法发送", Toast.LENGTH_SHORT).show();
                        handled = true;
                    } else {
                        // The field is cleared before the post; msg is final, so the runnable
                        // still sends the captured text.
                        keyEdit.setText("");
                        // Lua is called only on the GL thread. Every LuaBridge.callLua in this
                        // class runs inside a runOnGLThread runnable.
                        context.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                LuaBridge.callLua("TX_LIVE_PLAYER_CHAT", msg);
                            }
                        });
                        handled = true;
                    }
                }
                // false for any other IME action or key, so the default handling runs for those.
                return handled;
            }
        });
    }


    /**
     * The caller attaches this view; event 116 also adds it to the activity's frame layout itself.
     */
    public View getRoomView() {
        return roomView;
    }

    /**
     * Sets the asset folder that the animation JSON files load their images from, and hides the
     * view when an animation ends so it does not cover the room.
     */
    private void initGiftAnimation() {
        mGiftAnimationView.setImageAssetsFolder("res/ui_v3/idol_live/images/");
        mGiftAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With loop(false) in playGiftAnimation, this fires once per play and hides the
                // view until the next gift.
                mGiftAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The helper is created only once. The listener is registered again after doDestory removed it,
     * and only once.
     */
    public void addKeyboardChangeListener() {
        if (softKeyboardStateHelper == null) {
            softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        }
        // Removing before adding makes repeated calls, as from repeated 116 events, leave exactly
        // one registration.
        softKeyboardStateHelper.removeSoftKeyboardStateListener(this);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    /**
     * Safe to call before the helper exists; doDestory relies on that.
     */
    public void removeKeyBoardListener() {
        if (softKeyboardStateHelper != null) {
            softKeyboardStateHelper.removeSoftKeyboardStateListener(this);
        }
    }

    /**
     * Shows the share panel, inflating its ViewStub and setting up the four share buttons on the
     * first call only.
     */
    private void bindToShareView() {
        // A ViewStub can be inflated only once, so the inflated layout is kept in shareView and
        // reused.
        if (shareView == null) {
            ViewStub stub = (ViewStub) roomView.findViewById(R.id.share_layout);
            shareView = (LinearLayout) stub.inflate();

            ImageButton share_wx = (ImageButton) shareView.findViewById(R.id.share_btn_1);
            ImageButton share_pyq = (ImageButton) shareView.findViewById(R.id.share_btn_2);
            ImageButton share_qq = (ImageButton) shareView.findViewById(R.id.share_btn_3);
            ImageButton share_wb = (ImageButton) shareView.findViewById(R.id.share_btn_4);

            // A touch-down on the empty area hides the panel. Returning true consumes every touch
            // on that area, so it never passes through to the room underneath.
            shareView.findViewById(R.id.share_space).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        shareView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            // The last argument is a tag per button: 10000 to 10003 in the order of the four
            // buttons. Event 1 subtracts 10000 from a tag, so if it carries one of these, the
            // share index Lua receives runs from 0 to 3.
            ResUtil.set_btn_image(context, share_wx, "wechat_share.png", "wechat_share.png", 10000);
            ResUtil.set_btn_image(context, share_pyq, "timeline.png", "timeline.png", 10001);
            ResUtil.set_btn_image(context, share_qq, "QQ_share.png", "QQ_share.png", 10002);
            ResUtil.set_btn_image(context, share_wb, "weibo_share.png", "weibo_share.png", 10003);
        }
        // Runs on every call, so a panel hidden by the touch handler opens again on the next share
        // tap.
        shareView.setVisibility(View.VISIBLE);
    }

    /**
     * Tears down the live state while keeping the inflated views for reuse: keyboard listener,
     * barrage, anchor panel, video views, chat list and pop-ups. It runs from onDestroy and from
     * event 105.
     */
    public void doDestory() {
        // Each helper is null-checked, so this also works if onCreate or the keyboard setup never
        // ran.
        removeKeyBoardListener();
        if (mBarrageControl != null)
            mBarrageControl.reset();
        if (mAnchorLayout != null)
            mAnchorLayout.doDestory();

        if (mVideoViewContainer != null)
            mVideoViewContainer.removeAllView();

        if (mChatMessageControl != null)
            mChatMessageControl.clearAllChatMessage();

        // Ends with the pop-ups so any that are open close together with the room.
        disMissAllPopView();
    }


    /**
     * Closes whichever pop-ups exist and resets the gift panel. Views that were never created are
     * skipped. For pop-ups rebuilt on each event, only the latest instance is reachable through
     * its field.
     */
    public void disMissAllPopView() {
        if (chatEditView != null)
            chatEditView.dismiss();
        if (playerHeadView != null)
            playerHeadView.dimiss();
        if (cupMatchSettingView != null)
            cupMatchSettingView.dismiss();
        if (commentView != null)
            commentView.dimiss();
        if (voteResultView != null)
            voteResultView.dimiss();
        if (giftLayout != null)
            giftLayout.reset();
    }

    /**
     * Adds the video view for a uid and then reapplies the current mode, so the new view gets the
     * small or full layout and the anchor panel and close button match.
     */
    private void doRenderRemoteUi(final int uid) {
        // View changes must happen on the UI thread, so the work is posted there. That means the
        // mode it reads is the one current when the runnable runs, not when this method was
        // called.
        context.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoViewContainer != null) {
                            mVideoViewContainer.addVideoView(mLiveManager.createLive(uid));
                        }
                        // Reapplying the mode also calls updateVideoChanged. In default mode that
                        // hides and destroys the anchor panel, and in full mode it asks Lua for
                        // idol info again.
                        if (mViewType == VIEW_TYPE_DEFAULT) {
                            switchToDefaultVideoView();
                        } else {
                            switchToFullVideoView();
                        }
                    }
                }
        );
    }

    /**
     * Both switch methods set mViewType before updateVideoChanged, because that method branches on
     * the field; the layout switch and the update are skipped if the container is null.
     */
    private void switchToDefaultVideoView() {
        mViewType = VIEW_TYPE_DEFAULT;
        if (mVideoViewContainer != null) {
            mVideoViewContainer.setToSmallView();
            updateVideoChanged();
        }
    }

    /**
     * Same order as the default switch: the field is set first, then the container layout changes,
     * then the buttons and anchor panel follow.
     */
    private void switchToFullVideoView() {
        mViewType = VIEW_TYPE_FULL;
        if (mVideoViewContainer != null) {
            mVideoViewContainer.setToFullView();
            updateVideoChanged();
        }
    }

    /**
     * Brings the close button and the anchor panel in line with mViewType; call it after setting
     * the field.
     */
    private void updateVideoChanged() {
        // In full mode the close button appears and Lua is asked for idol info; event 209 fills
        // the anchor panel, but only while the mode is still full.
        if (mViewType == VIEW_TYPE_FULL) {
            closeBtn.setVisibility(View.VISIBLE);
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LuaBridge.callLua("TX_LIVE_IDOL_INFO", "0");
                }
            });
        } else {
            // In default mode the anchor panel is hidden and destroyed, so it is rebuilt from
            // scratch the next time full mode receives idol data.
            mAnchorLayout.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            mAnchorLayout.doDestory();
        }
    }


    /**
     * Configures the engine for a role, shows the video for the configured uid and turns on volume
     * reports. Nothing happens until onPreInitLive has created the worker thread.
     */
    private void startLive(int role) {
        if (mLiveManager != null && mLiveManager.getWorkerThread() != null) {
            // The role is configured before the uid is read and before joining, so the join uses
            // the role just set.
            mLiveManager.doConfigEngine(role);
            // mUid is the value event 100 wrote into the engine config just before calling here.
            int uid = mLiveManager.getWorkerThread().getEngineConfig().mUid;
            doRenderRemoteUi(uid);
            // Only the anchor joins in this step.
            if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                mLiveManager.getWorkerThread().joinChannel(ConstantApp.ROOM_NAME, mLiveManager.getWorkerThread().getEngineConfig().mUid);
            }
            // Interval and smoothing come from ConstantApp, which event 100 sets from the TXLive
            // payload before calling startLive.
            mLiveManager.getWorkerThread().getRtcEngine().enableAudioVolumeIndication(ConstantApp.INTERVAL, ConstantApp.SMOOTH);
        }
    }

    /**
     * Shows the support rank panel: a row of charm item views plus a list fed to the adapter. The
     * panel is inflated on the first call and refilled on each later call.
     */
    private void showSupportRankView(TXCharmParam txCharmParam) {
        // The stub, the adapter and the touch handler are set up only once; later calls reuse
        // mSupportRankAdapter.
        if (supportRankView == null) {
            ViewStub stub = (ViewStub) roomView.findViewById(R.id.support_rank_layout);
            supportRankView = (LinearLayout) stub.inflate();

            LinearLayout layout = (LinearLayout) supportRankView.findViewById(R.id.ll_charm_view);
            ImageView iv_charm_bg = (ImageView) rootView.findViewById(R.id.iv_charm_bg);
            ResUtil.set_Image_View(context, iv_charm_bg, "zhibo_diban.png", "zhibo_diban.png");
            ListView supportRankList = (ListView) supportRankView.findViewById(R.id.list_support_rank);
            mSupportRankAdapter = new SupportRankAdapter(context);
            supportRankList.setAdapter(mSupportRankAdapter);
            supportRankView.findViewById(R.id.space_support_rank).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        supportRankView.setVisibility(View.GONE);
                        supportRankView.setClickable(false);
                    }
                    return true;
                }
            });
        }

        // Charm items come from the archor list and rank rows from the charm list; the two lists
        // are handled separately.
        List<TXCharm> datas = txCharmParam.getCharmList();
        List<TXArchorItemParam> charmItems = txCharmParam.getArchorList();
        LinearLayout ll_support_charm = (LinearLayout) supportRankView.findViewById(R.id.ll_support_charm);
        // Old item views are removed only when a new non-empty list arrives; for a null or empty
        // list the row is hidden instead, and the loop below runs zero times.
        if (charmItems != null && !charmItems.isEmpty()) {
            ll_support_charm.removeAllViews();
            ll_support_charm.setVisibility(View.VISIBLE);
        } else {
            ll_support_charm.setVisibility(View.GONE);
        }
        // A null list counts as size 0, so the loop never touches it.
        int size = charmItems == null ? 0 : charmItems.size();
        for (int i = 0; i < size; i++) {
            SupportCharmView supportCharmView = new SupportCharmView(context);
            supportCharmView.setPadding(0, 0, 20, 0);
            // The item at index getCurArchor() is drawn as current: with three items and
            // getCurArchor() equal to 1, only the second gets true.
            if (txCharmParam.getCurArchor() == i) {
                supportCharmView.update(true, charmItems.get(i));
            } else {
                supportCharmView.update(false, charmItems.get(i));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            ll_support_charm.addView(supportCharmView, layoutParams);
        }
        // Made clickable before it is shown, so touches stay on the panel instead of reaching the
        // views beneath it.
        supportRankView.setClickable(true);
        supportRankView.setVisibility(View.VISIBLE);
        // The adapter receives the new charm list on every call.
        mSupportRankAdapter.addData(datas);
    }

    /**
     * Plays the animation named by the given id once. The view is shown first and hidden again by
     * the end listener.
     */
    private void playGiftAnimation(String json) {
        mGiftAnimationView.setVisibility(View.VISIBLE);
        // The id becomes a path under the idol_live asset folder: an id of "gift_a" loads
        // res/ui_v3/idol_live/gift_a.json, with its images taken from the folder set in
        // initGiftAnimation.
        mGiftAnimationView.setAnimation("res/ui_v3/idol_live/" + json + ".json");
        // A single play means onAnimationEnd fires and the view hides afterwards.
        mGiftAnimationView.loop(false);
        mGiftAnimationView.playAnimation();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /**
     * The engine callback values are copied into a TXSwJoinCallback on the calling thread, and
     * only that object is handed to Lua on the GL thread.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        // Built outside the runnable; the final fields keep the values the callback received.
        final TXSwJoinCallback txSwJoinCallback = new TXSwJoinCallback();
        txSwJoinCallback.setUid(uid);
        txSwJoinCallback.setChannel(channel);
        txSwJoinCallback.setElapsed(elapsed);
        // The remaining engine callbacks follow the same pattern: each forwards its arguments to a
        // Lua handler named after the event, posted to the GL thread.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDJOINCHANNEL", txSwJoinCallback);
            }
        });
    }

    /**
     * Only the uid reaches Lua; the reason argument is dropped.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDOFFLINEOFUID", uid);
            }
        });
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDJOINEDOFUID", uid);
            }
        });
    }

    /**
     * The stats object from the engine is passed to Lua as it is.
     */
    @Override
    public void onLeaveChannel(final IRtcEngineEventHandler.RtcStats stats) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDLEAVECHANNELWITHSTATS", stats);
            }
        });
    }

    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        final TXSwJoinCallback txSwJoinCallback = new TXSwJoinCallback();
        txSwJoinCallback.setUid(uid);
        txSwJoinCallback.setChannel(channel);
        txSwJoinCallback.setElapsed(elapsed);
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_DIDREJOINCHANNEL", txSwJoinCallback);
            }
        });
    }

    /**
     * Speakers and total volume are packed into one callback object before the post, so Lua
     * receives a single argument.
     */
    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, final int totalVolume) {
        final TXVolumeIndicationCallback txVolumeIndicationCallback = new TXVolumeIndicationCallback();
        txVolumeIndicationCallback.setSpeakers(speakers);
        txVolumeIndicationCallback.setTotalVolume(totalVolume);
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_REPORTAUDIOVOLUMEINDICATIONOFSPEAKERS", txVolumeIndicationCallback);
            }
        });
    }

    @Override
    public void onError(final int err) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_ERROR", err);
            }
        });
    }

    @Override
    public void onRequestChannelKey() {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_REQUESTCHANNELKEY", 0);
            }
        });
    }

    /**
     * The muted flag is turned into 1 or 0 inside the runnable, so Lua gets a number rather than a
     * boolean.
     */
    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                TXUserMuteCall txUserMuteCall = new TXUserMuteCall();
                txUserMuteCall.setUid(uid);
                // true sends 1 and false sends 0.
                if (muted)
                    txUserMuteCall.setMuted(1);
                else
                    txUserMuteCall.setMuted(0);
                LuaBridge.callLua("SW_USERMUTEAUDIO", txUserMuteCall);
            }
        });
    }

    @Override
    public void onAudioRouteChanged(final int routing) {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_AUDIOROUTECHANGED", routing);
            }
        });
    }

    @Override
    public void onConnectionLost() {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_CONNECTIONLOST", 0);
            }
        });
    }

    @Override
    public void onConnectionInterrupted() {
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LuaBridge.callLua("SW_CONNECTIONINTERRUPTED", 0);
            }
        });
    }

    /**
     * Routes each room button by view id. Some taps act locally (share panel, chat editor, close,
     * role toggle) and the rest only post a request to Lua.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the engine role: a broadcaster becomes audience and an audience member
            // becomes broadcaster. The button then shows the label for the opposite action, and
            // the video for the configured uid is rendered again.
            case R.id.btn_start_live:
                if (mLiveManager != null && mLiveManager.getWorkerThread() != null) {
                    if (mLiveManager.isBroadcaster()) {
                        mLiveManager.doConfigEngine(Constants.CLIENT_ROLE_AUDIENCE);
                        startBtn.setText("直播");
                    } else {
                        mLiveManager.doConfigEngine(Constants.CLIENT_ROLE_BROADCASTER);
                        startBtn.setText("观看");
                    }
                    // Read after doConfigEngine, so rendering uses the uid in the engine config at
                    // that moment.
                    int uid = mLiveManager.getWorkerThread().getEngineConfig().mUid;
                    doRenderRemoteUi(uid);
                }
                break;
            // The chat button hides while the editor is open; onSoftKeyboardClosed and event 10
            // show it again. A new ChatEditView is made on each tap, and the field keeps the
            // latest.
            case R.id.btn_chat:
                chatBtn.setVisibility(View.GONE);
                chatEditView = new ChatEditView(context);
                chatEditView.show(chatBtn);
                break;
            // Sends the room key text as chat. Only empty text is rejected here; the 30-character
            // limit is applied in the editor-action listener.
            case R.id.room_send_tv:
                final String msg = keyEdit.getText().toString().trim();
                // Trimmed empty input leaves onClick at once and the field keeps its content.
                if (msg.length() < 1) {
                    return;
                } else {
                    keyEdit.setText("");
                    context.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            LuaBridge.callLua("TX_LIVE_PLAYER_CHAT", msg);
                        }
                    });
                }
                break;
            // Asks Lua for the charm ranking with argument 0; event 15 posts the same call with
            // its own argument.
            case R.id.btn_leve:
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHARM_TOP", 0);
                    }
                });
                break;
            // Handled locally: the share panel opens, and the share choice itself reaches Lua
            // later through event 1.
            case R.id.btn_share:
                bindToShareView();
                break;
            // Lua is asked for gift data; the answer comes back as event 204, which fills and
            // shows the gift panel.
            case R.id.btn_gift:
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_GIFT_GET_DATA", "0");
                    }
                });
                break;
            // Returns to default mode without switchToDefaultVideoView: the container is shrunk,
            // the field reset, then updateVideoChanged hides the close button and destroys the
            // anchor panel.
            case R.id.btn_close:
                // updateVideoChanged still runs when the container is null, unlike in the switch
                // methods.
                if (mVideoViewContainer != null) {
                    mVideoViewContainer.setToSmallView();
                }
                mViewType = VIEW_TYPE_DEFAULT;
                updateVideoChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Shows or hides the share, gift and ranking buttons together; the chat button is handled
     * apart by callers such as updateView id 1.
     */
    public void updateBottomVisibility(boolean show) {
        if (show) {
            shareBtn.setVisibility(View.VISIBLE);
            giftBtn.setVisibility(View.VISIBLE);
            leveBtn.setVisibility(View.VISIBLE);
        } else {
            shareBtn.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            leveBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Lets Lua set the visibility of one part of the room by id (0 video, 1 bottom buttons, 2 chat
     * list, 3 barrage, 4 whole room). Status 1 means visible, any other value hidden, and unknown
     * ids do nothing.
     */
    public void updateView(int id, int status) {
        if (id == 0) {
            // For id 0 the container's view visibility and its own visible flag are set together,
            // so both stay in step.
            mVideoViewContainer.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            mVideoViewContainer.setContainerVISIBLE(status == 1 ? true : false);
        } else if (id == 1) {
            // For id 1 the chat button and the three bottom buttons change together.
            chatBtn.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            updateBottomVisibility(status == 1 ? true : false);
        } else if (id == 2) {
            chatListView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        } else if (id == 3) {
            // For id 3 the barrage helper decides how to hide; this is skipped if it does not
            // exist yet.
            if (mBarrageControl != null)
                mBarrageControl.setBarrageViewVISIBLE(status == 1 ? true : false);
        } else if (id == 4) {
            // For id 4 the whole room and the video container flag change together.
            rootView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            mVideoViewContainer.setContainerVISIBLE(status == 1 ? true : false);
            // Pop-ups close only for status exactly 0: status 2 hides the room but leaves open
            // pop-ups as they are.
            if (status == 0) {
                disMissAllPopView();
            }
        }
    }

    /**
     * Handles one message from the rest of the app, chosen by getMsgType(). Each case casts
     * getObject() to the type that case expects, so a sender must pair each type number with the
     * matching payload. Types 0 to 15 come from room views, 100 to 130 drive the engine, and 200
     * and up carry data for the room UI.
     */
    public void onEvent(MsgEvent event) {
        switch (event.getMsgType()) {
            // Enters full mode; the video container's layout is not changed here, only the buttons
            // and the anchor request.
            case 0:
                mViewType = VIEW_TYPE_FULL;
                updateVideoChanged();
                break;
            // The payload is one of the share button tags. Subtracting 10000 gives the index Lua
            // receives, for example tag 10001 becomes index 1.
            case 1:
                final int bTag = (int) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        TXShareParam txShareParam = new TXShareParam();
                        txShareParam.setIndex(bTag - 10000);
                        LuaBridge.callLua("TX_LIVE_PLAYER_SHARE", txShareParam);
                    }
                });
                break;
            // Closes the gift panel and shows the bottom buttons again, the reverse of event 204.
            case 2:
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.GONE);
                    giftLayout.setClickable(false);
                }
                updateBottomVisibility(true);
                break;
            // The gift view type picks the Lua handler: 0 sends a normal gift, any other value a
            // bag gift. The id is read here, while the count and index are read from the same
            // event inside the runnable.
            case 3:
                final GiftEvent giftEvent = (GiftEvent) event.getObject();
                final int giftViewType = giftEvent.getViewType();
                // The gift id is taken from the gift data inside the event before the runnable is
                // posted.
                final String id = giftEvent.getTxGiftData().getID();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        TXGiftCallBack txGiftCallBack = new TXGiftCallBack();
                        txGiftCallBack.setID(id);
                        txGiftCallBack.setNum(giftEvent.getCount());
                        txGiftCallBack.setIndex(giftEvent.getIndex());
                        if (giftViewType == 0)
                            LuaBridge.callLua("TX_LIVE_PLAYER_GIFT", txGiftCallBack);
                        else
                            LuaBridge.callLua("TX_LIVE_PLAYER_BAG_GIFT", txGiftCallBack);
                    }
                });
                break;
            // Chat text from another view is forwarded to Lua with no length check.
            case 9:
                final String msg = (String) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHAT", msg);
                    }
                });
                break;
            // The sign data goes to Lua and the player card is closed at once, without waiting for
            // a reply.
            case 6:
                final TXPlayerSignParam signParam = (TXPlayerSignParam) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_INFO_SIGN", signParam);
                    }
                });
                if (playerHeadView != null) {
                    playerHeadView.dimiss();
                }
                break;
            // Asks Lua to refresh the idol info; there is no payload.
            case 7:
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_IDOL_UPDATE_INFO", "0");
                    }
                });
                break;
            // Sets playback volume, the same call as event 127.
            case 8:
                final int videoVolume = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.adjustPlaybackSignalVolume(videoVolume);
                break;
            // Shows the chat button again after another view hid it.
            case 10:
                chatBtn.setVisibility(View.VISIBLE);
                break;
            // The game volume is not set here; it is passed to Lua.
            case 11:
                final int gameVolume = (int) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_SET_GAME_VOLUME", gameVolume);
                    }
                });
                break;
            // Hides the gift banner container until the next gift event shows it.
            case 12:
                ll_gift.setVisibility(View.GONE);
                break;
            // 0 hides the chat list and any other value shows it, the same rule initView applies
            // to the saved setting.
            case 14:
                int setting = (int) event.getObject();
                if (setting == 0) {
                    chatListView.setVisibility(View.GONE);
                } else {
                    chatListView.setVisibility(View.VISIBLE);
                }
                break;
            // Posts the charm ranking request with an argument from the event; the ranking button
            // sends 0.
            case 15:
                final int param = (int) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_CHARM_TOP", param);
                    }
                });
                break;
            // Starts a stream from a TXLive payload: shows the room and video, stores the uid,
            // places the container, copies the channel settings into ConstantApp, then starts as
            // broadcaster or audience.
            case 100:
                rootView.setVisibility(View.VISIBLE);
                mVideoViewContainer.setVisibility(View.VISIBLE);
                TXLive txLive = (TXLive) event.getObject();
                // The uid is written into the engine config before startLive, because startLive
                // reads it from there to render and to join.
                if (mLiveManager.getWorkerThread() != null)
                    mLiveManager.getWorkerThread().getEngineConfig().mUid = txLive.getUid();
                // The container gets the rect's size and is moved to its x and y.
                TXRect txRect = txLive.getRect();
                if (mVideoViewContainer != null) {
                    mVideoViewContainer.setmWidth(txRect.getWidth());
                    mVideoViewContainer.setmHeight(txRect.getHeight());
                    int x = txRect.getX();
                    int y = txRect.getY();
                    mVideoViewContainer.setX(x);
                    mVideoViewContainer.setY(y);
                }

                // These globals must be set before startLive: it joins ConstantApp.ROOM_NAME and
                // enables volume reports with INTERVAL and SMOOTH. A room id of 12 becomes the
                // room name "12".
                ConstantApp.CHANNEL_PROFILE_LIVE_BROADCASTING = txLive.getProfile();
                ConstantApp.ROOM_NAME = txLive.getRoom_id() + "";
                ConstantApp.INTERVAL = txLive.getInterval();
                ConstantApp.SMOOTH = txLive.getSmooth();
                int anchor = txLive.getAnchor();
                int uid = txLive.getUid();
                // The client becomes the broadcaster only when the anchor id equals its own uid:
                // anchor 42 with uid 42 broadcasts and joins the channel, while anchor 42 with uid
                // 7 starts as audience without joining.
                if (anchor == uid) {
                    startLive(Constants.CLIENT_ROLE_BROADCASTER);
                } else {
                    startLive(Constants.CLIENT_ROLE_AUDIENCE);
                }
                break;
            // The same teardown as onDestroy without releasing the gift banners or removing the
            // event handler, so the room can be started again later.
            case 105:
                doDestory();
                break;
            // Events 106 to 130 below hand the payload straight to the LiveManager method of the
            // same name, cast to the type that method takes, and do nothing while the manager is
            // null.
            case 106:
                if (mLiveManager != null)
                    mLiveManager.enableVideo();
                break;
            case 107:
                if (mLiveManager != null)
                    mLiveManager.disableVideo();
                break;
            case 108:
                TXVolumeIndication txVolumeIndication = (TXVolumeIndication) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.enableAudioVolumeIndication(txVolumeIndication);
                break;
            case 109:
                String appID = (String) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.createRtcEngine(appID);
                break;
            case 110:
                int style = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setChannelProfile(style);
                break;
            case 111:
                int profile = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setVideoProfile(profile);
                break;
            case 130:
                if (mLiveManager != null)
                    mLiveManager.setAudioProfile(event.getObject());
                break;
            case 112:
                int role = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setClientRole(role);
                break;
            case 113:
                if (mLiveManager != null)
                    mLiveManager.startPreview();
                break;
            case 114:
                if (mLiveManager != null)
                    mLiveManager.stopPreview();
                break;
            case 115:
                int idol_id = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setupRemoteVideo(idol_id);
                break;
            case 116:
                // Attaches roomView to the activity, unless an earlier 116 already did (Android
                // throws if a view that already has a parent is added again).
                if (roomView.getParent() == null)
                    context.mFrameLayout.addView(roomView);
                // The keyboard listener is registered again here each time, after doDestory may
                // have removed it.
                addKeyboardChangeListener();
                closeBtn.setVisibility(View.GONE);

                // The host's rect sizes and places the container, then a video view from
                // createLive() with no uid is added and the container is put in its small layout.
                TXRect hostRect = (TXRect) event.getObject();
                if (mVideoViewContainer != null) {
                    mVideoViewContainer.setmWidth(hostRect.getWidth());
                    mVideoViewContainer.setmHeight(hostRect.getHeight());
                    int x = hostRect.getX();
                    int y = hostRect.getY();
                    mVideoViewContainer.setX(x);
                    mVideoViewContainer.setY(y);

                    mVideoViewContainer.addVideoView(mLiveManager.createLive());
                    mVideoViewContainer.setToSmallView();
                }
                break;
            // The local uid goes to LiveManager to set up the local video view.
            case 117:
                int localUid = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setupLocalVideo(localUid);
                break;
            // TXChannel carries the join parameters for LiveManager.joinChannel.
            case 118:
                TXChannel txChannel = (TXChannel) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.joinChannel(txChannel);
                break;
            // Leaves the channel through LiveManager.
            case 119:
                if (mLiveManager != null)
                    mLiveManager.doLeaveChannel();
                break;
            case 120:
                boolean localAudioMuted = (boolean) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteLocalAudioStream(localAudioMuted);
                break;
            case 121:
                boolean remoteAudioMuted = (boolean) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteAllRemoteAudioStreams(remoteAudioMuted);
                break;
            case 122:
                TXRemoteAudio txRemoteAudio = (TXRemoteAudio) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteRemoteAudioStream(txRemoteAudio);
                break;
            case 123:
                boolean localVideoMuted = (boolean) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteLocalVideoStream(localVideoMuted);
                break;
            case 124:
                boolean remoteVideoMuted = (boolean) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteAllRemoteVideoStreams(remoteVideoMuted);
                break;
            case 125:
                TXRemoteAudio remoteVideo = (TXRemoteAudio) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.muteRemoteVideoStream(remoteVideo);
                break;
            case 126:
                int volume = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.adjustRecordingSignalVolume(volume);
                break;
            case 127:
                int playbackVolume = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.adjustPlaybackSignalVolume(playbackVolume);
                break;
            case 128:
                boolean defaultToSpeaker = (boolean) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
                break;
            case 129:
                int enable = (int) event.getObject();
                if (mLiveManager != null)
                    mLiveManager.setEnableSpeakerphone(enable);
                break;
            // A chat line for the message list; it is added even if the saved chat setting hid the
            // list.
            case 200:
                final TXChatMessage txChatMessage = (TXChatMessage) event.getObject();
                mChatMessageControl.addChatItem(txChatMessage);
                break;
            // A barrage line is added unless the saved danmu setting is exactly 0; when nothing is
            // stored the default 1 lets it through.
            case 201:
                if (!SPUtils.get(context, ConstantApp.SP_SETTING_DANMU, 1).equals(0)) {
                    TXChatMessage barrage = (TXChatMessage) event.getObject();
                    // start runs before each item is added, so the barrage is running whenever an
                    // item arrives.
                    mBarrageControl.start();
                    mBarrageControl.addBarrageItem(barrage);
                }
                break;
            // The charm data fills and opens the support rank panel.
            case 202:
                TXCharmParam txCharmParam = (TXCharmParam) event.getObject();
                showSupportRankView(txCharmParam);
                break;
            // Fills the gift panel and shows it over the bottom bar, whose buttons are hidden
            // while it is open; event 2 reverses this.
            case 204:
                final TXGiftGroup txGiftGroup = (TXGiftGroup) event.getObject();
                giftLayout.setData(txGiftGroup);
                updateBottomVisibility(false);
                giftLayout.setClickable(true);
                giftLayout.setVisibility(View.VISIBLE);
                break;
            // A gift was sent. The banner appears only when the saved gift setting is 1 (also the
            // default), and the sender's own balances are refreshed either way.
            case 205:
                final TXGiftNum txGiftNum = (TXGiftNum) event.getObject();
                if (SPUtils.get(context, ConstantApp.SP_SETTING_GIFT, 1).equals(1)) {
                    // The banner image name is the gift id plus ".png", so gift 3 uses "3.png".
                    String imageUrl = txGiftNum.getID() + ".png";
                    ll_gift.setVisibility(View.VISIBLE);
                    // The banner view is keyed by user and gift id, for example user 7 sending
                    // gift 3 uses the tag "7_3". checkView also gets whether the gift is the
                    // player's own as a boolean.
                    GiftAnimControl.getInstance().checkView((txGiftNum.getIsOwn() == 1) ? true : false, txGiftNum.getID() + "");
                    GiftAnimControl.getInstance().setLayoutWithTag(ll_gift, txGiftNum.getUserID() + "_" + txGiftNum.getID(), context).showGiftView(txGiftNum, imageUrl);
                    GiftAnimControl.getInstance().clearGift(ll_gift);
                }
                // Only the player's own gifts (isOwn 1) update the diamond and gold counts shown
                // in the gift panel.
                if (txGiftNum.getIsOwn() == 1) {
                    giftLayout.updateJewelNum(txGiftNum.getGift_diamonds_num() + "", txGiftNum.getGift_golds_num() + "");
                }
                break;
            // Same flow as event 205 for a bag gift; checkView here gets only the gift id, and the
            // player's own bag in the gift panel is updated.
            case 206:
                final TXBagNum txBagNum = (TXBagNum) event.getObject();
                if (SPUtils.get(context, ConstantApp.SP_SETTING_GIFT, 1).equals(1)) {
                    String imageUrl = txBagNum.getID() + ".png";
                    ll_gift.setVisibility(View.VISIBLE);
                    GiftAnimControl.getInstance().checkView(txBagNum.getID() + "");
                    GiftAnimControl.getInstance().setLayoutWithTag(ll_gift, txBagNum.getUserID() + "_" + txBagNum.getID(), context).showGiftView(txBagNum, imageUrl);
                    GiftAnimControl.getInstance().clearGift(ll_gift);
                }
                if (txBagNum.getIsOwn() == 1) {
                    giftLayout.updateGiftBag(txBagNum);
                }
                break;
            // Opens a player card at the x and y the payload gives. A new PlayerHeadView is made
            // each time and the field keeps the latest, which is the one event 215 and
            // disMissAllPopView close.
            case 207:
                final TXPlayerInfo txPlayerInfo = (TXPlayerInfo) event.getObject();
                playerHeadView = new PlayerHeadView(context);
                playerHeadView.setData(txPlayerInfo);
                int[] location = new int[2];
                location[0] = txPlayerInfo.getPosX();
                location[1] = txPlayerInfo.getPosY();
                // The start button is passed as the anchor view, together with the position from
                // the payload.
                playerHeadView.show(startBtn, location);
                break;
            // The container's background is set from the given URL string.
            case 208:
                String bgUrl = (String) event.getObject();
                mVideoViewContainer.updateContainerBg(bgUrl);
                break;
            // Idol data is used only in full mode; in default mode it is ignored and the panel
            // stays hidden, matching what updateVideoChanged does there.
            case 209:
                final TXIdols txIdols = (TXIdols) event.getObject();
                if (mViewType == VIEW_TYPE_FULL) {
                    mAnchorLayout.setVisibility(View.VISIBLE);
                    mAnchorLayout.initData();
                    mAnchorLayout.updateIdolView(txIdols);
                }
                break;
            // The anchor panel's support list is updated from a list passed as a raw ArrayList.
            case 210:
                List<TXCharm> datas = (ArrayList) event.getObject();
                mAnchorLayout.updateSupportRole(datas);
                break;
            // The payload is the animation id; see playGiftAnimation for how it becomes an asset
            // path.
            case 211:
                String ID = (String) event.getObject();
                playGiftAnimation(ID);
                break;
            // Unpacks an id and status from a TXHmi and applies them through updateView.
            case 212:
                final TXHmi txHmi = (TXHmi) event.getObject();
                updateView(txHmi.getId(), txHmi.getStatus());
                break;
            // Unlike the other pop-ups, the cup match settings view is created once and shown
            // again on later events.
            case 213:
                if (cupMatchSettingView == null)
                    cupMatchSettingView = new CupMatchSettingView(context);
                cupMatchSettingView.show(chatBtn);
                break;
            // Closes the player card if one was opened.
            case 215:
                if (playerHeadView != null) {
                    playerHeadView.dimiss();
                }
                break;
            // A new comment view is shown at the chat button and stays until the end time from the
            // message. The field keeps only this newest one.
            case 216:
                final TXCommentMessage txCommentMessage = (TXCommentMessage) event.getObject();
                commentView = new CommentView(context);
                commentView.setData(txCommentMessage.getData());
                commentView.show(chatBtn, txCommentMessage.getEndTime());
                break;
            // The vote goes to Lua; if the comment view is still open, its button text changes so
            // the user can close it.
            case 217:
                final int userId = (int) event.getObject();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LuaBridge.callLua("TX_LIVE_PLAYER_VOTE", userId);
                    }
                });
                if (commentView != null && commentView.isShowing()) {
                    commentView.updateButtonText("关闭");
                }
                break;
            // Vote results use a new view, built and shown the same way as the comment view in
            // event 216.
            case 218:
                final TXCommentMessage voteResult = (TXCommentMessage) event.getObject();
                voteResultView = new VoteResultView(context);
                voteResultView.setData(voteResult.getData());
                voteResultView.show(chatBtn, voteResult.getEndTime());
                break;

            // Schedules a local push notification with the title, body, id and broadcast time from
            // the payload. Event 220 removes one by id.
            case 219:
                final TXJPushLocalNotification txjPushLocalNotification = (TXJPushLocalNotification) event.getObject();
                JPushLocalNotification ln = new JPushLocalNotification();
                ln.setContent(txjPushLocalNotification.getBody());
                ln.setTitle(txjPushLocalNotification.getTitle());
                ln.setNotificationId(txjPushLocalNotification.getNotifyId());
                ln.setBroadcastTime(txjPushLocalNotification.getTimestamp());
                JPushInterface.addLocalNotification(context, ln);
                break;
            // The identifier is read as a long and passed on to remove that scheduled local
            // notification.
            case 220:
                final TXJPRemoveParam removeParam = (TXJPRemoveParam) event.getObject();
                long notificationId = removeParam.getIdentifiers();
                JPushInterface.removeLocalNotification(context, notificationId);
                break;
            default:
                break;
        }

    }

    /**
     * Starts the worker thread and registers this object for engine callbacks. It does nothing
     * before onCreate has made the LiveManager, and it runs whenever the camera check finds the
     * permission granted.
     */
    public void onPreInitLive() {
        if (mLiveManager != null) {
            // The thread is created before the handler is added, because the handler is registered
            // on that thread's event handler.
            mLiveManager.initWorkerThread();
            mLiveManager.getWorkerThread().eventHandler().addEventHandler(this);
        }
    }

    /**
     * Checks the four permissions in order with their request codes. Because of &&, the first one
     * not granted triggers a request and the rest are skipped on this call, so the camera's
     * onPreInitLive and the SDK init after READ_PHONE_STATE run only if every earlier permission
     * is already granted.
     */
    private boolean checkSelfPermissions() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2) &&
                checkSelfPermission(Manifest.permission.CAMERA, 3) &&
                checkSelfPermission(Manifest.permission.READ_PHONE_STATE, 5) &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    /**
     * Returns true if the permission is already granted and false after asking for it. The result
     * of the request arrives through the activity, not here.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        Log.d("Room", "checkSelfPermission " + permission + " " + requestCode);
        // Not granted: a request for this single permission is made with its request code, and
        // false stops the caller's && chain.
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    requestCode);
            return false;
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            onPreInitLive();
        }
        // Granted phone state also starts the SDK through the activity. It is a separate if,
        // because the else-if above handles only the camera.
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
            context.initSdk();
        }

        return true;
    }

    /**
     * Keyboard opening needs no action; only closing changes views.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    /**
     * Undoes what the chat button did: the key input row is hidden, the chat button comes back and
     * the chat editor is closed if it exists.
     */
    @Override
    public void onSoftKeyboardClosed() {
        keyView.setVisibility(View.GONE);
        chatBtn.setVisibility(View.VISIBLE);
        if (chatEditView != null)
            chatEditView.dismiss();
    }
}
