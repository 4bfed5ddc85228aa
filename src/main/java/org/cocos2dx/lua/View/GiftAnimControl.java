/*
 * Shows gift banners in a vertical LinearLayout: each banner slides in, counts its gift number up
 * with digit images, and later slides out and is removed. One shared instance holds the layout,
 * current sender tag and activity set by setLayoutWithTag, which must come before showGiftView or
 * checkView. showGiftView finds the banner carrying the current tag or builds one, reusing
 * detached views kept in giftViewCollection. clearGift runs a 2 s timer that removes banners idle
 * for 2 s, using the time stored on each gift image. checkView starts five-second CheckTimers per
 * tag and removes that tag's banners if the tag was reported more than once.
 */
package org.cocos2dx.lua.View;

import android.animation.Animator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXGiftNum;
import org.greenrobot.eventbus.EventBus;

public class GiftAnimControl {
    /**
     * Created lazily by getInstance; release sets it back to null, so the next getInstance starts
     * from an empty state.
     */
    private static GiftAnimControl giftAnimControl;
    /**
     * Pool of banner views detached from the window, handed out again by addGiftView; the detach
     * listener that each new banner gets fills it.
     */
    private List<View> giftViewCollection;
    private LinearLayout layout;
    private Activity context;
    /**
     * Current sender tag: showGiftView uses it to find an existing banner and stamps it on new
     * ones, and checkView(String) compares against it.
     */
    private String tag;
    /**
     * Tag whose CheckTimer is running in checkView(boolean, String); it is null when none is, and
     * the first-branch timer resets it when it finishes.
     */
    private String ownTag;
    private TranslateAnimation outAnim;
    /**
     * Non-null only while the clearGift timer is scheduled; cancle sets it back to null.
     */
    private Timer timer;
    /**
     * Bound to the main looper so that the clearGift timer's work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TranslateAnimation inAnim;
    /**
     * CheckTimers by tag; checkView adds entries and reads them to raise a running timer's count.
     */
    private HashMap<String, CheckTimer> checkMap;
    private boolean isOwn=false;


    private GiftAnimControl() {
        this.giftViewCollection = new ArrayList<View>();
        this.checkMap = new HashMap<>();
    }

    public static GiftAnimControl getInstance() {
        if (giftAnimControl == null) {
            giftAnimControl = new GiftAnimControl();
        }
        return giftAnimControl;
    }

    /**
     * Stops the idle-clearing timer and drops the shared instance, so no destroyed activity or
     * layout stays reachable from it.
     */
    public static void release() {
        if (giftAnimControl != null && giftAnimControl.timer != null) {
            giftAnimControl.cancle();
        }
        giftAnimControl = null;
    }

    /**
     * Must run before showGiftView, because it supplies the layout, tag and activity that later
     * calls use. It reloads the in and out animations for this activity and empties the view pool
     * so that banners from an earlier layout are not reused. Returns this for chaining.
     */
    public GiftAnimControl setLayoutWithTag(LinearLayout layout, String tag, Activity context) {
        this.layout = layout;
        this.tag = tag;
        this.context = context;
        initAnim();
        if (giftViewCollection.size() != 0) {
            giftViewCollection.clear();
        }
        return this;
    }

    /**
     * Acts only when own is true. With no running tag, it starts a 5 s CheckTimer whose count is
     * 1. A call with that same tag while the timer runs raises the count, and a different tag
     * replaces ownTag and starts its own timer. For example, three calls with tag A within five
     * seconds give a count of 3, so on finish every banner tagged A slides out.
     */
    public void checkView(boolean own, final String tag) {
        if (own) {
            if (ownTag == null) {
                ownTag = tag;
                CheckTimer checkTimer = new CheckTimer(5 * 1000, 1000, tag, new OnCheckTimerListener() {
                    @Override
                    public void OnCheckTimer(String timerTag, int isOwnCount) {
                        Log.d("GiftAnim", "OnCheckTimer isOwnCount " + isOwnCount);
                        if (isOwnCount > 1) {
                            int count = layout.getChildCount();
                            Log.d("GiftAnim", "OnCheckTimer count " + count);
                            for (int i = 0; i < count; i++) {
                                // removeGiftView only starts the out animation and removes the
                                // view when it ends, so child indices stay stable during this
                                // loop.
                                if (layout.getChildAt(i).getTag().equals(timerTag)) {
                                    removeGiftView(layout.getChildAt(i));
                                }
                            }
                        }
                        // Cleared whether or not any banners were removed, so the next own call
                        // starts a fresh timer.
                        ownTag = null;
                    }
                });
                checkMap.put(tag, checkTimer);
                checkTimer.start();
            } else {
                if (ownTag != null && !ownTag.equals(tag)) {
                    ownTag = tag;
                    CheckTimer checkTimer = new CheckTimer(5 * 1000, 1000, tag, new OnCheckTimerListener() {
                        @Override
                        public void OnCheckTimer(String timerTag, int isOwnCount) {
                            if (isOwnCount > 1) {
                                int count = layout.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    if (layout.getChildAt(i).getTag().equals(timerTag)) {
                                        removeGiftView(layout.getChildAt(i));
                                    }
                                }
                            }
                        }
                    });
                    checkMap.put(tag, checkTimer);
                    checkTimer.start();
                } else {
                    if (!checkMap.isEmpty()) {
                        // Same tag as the running one: its count is raised instead of starting
                        // another timer.
                        CheckTimer temp = checkMap.get(tag);
                        if (temp != null) {
                            temp.refreshCount();
                        }
                    }
                }
            }
        }


    }


    /**
     * When tag matches the current sender tag and the layout has children, it removes the first
     * child at once, without animation, and returns true; otherwise it returns false. Because of
     * the break, the loop runs at most once.
     */
    public boolean checkView(String tag) {
        boolean isNeedReset = false;
        if (this.tag != null && this.tag.equals(tag)) {
            Log.d("GiftAnim","tag = "+ this.tag);
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                Log.d("GiftAnim","view tag = "+ layout.getChildAt(i).getTag());
                Log.d("GiftAnim","remove");
                layout.removeViewAt(0);
                isNeedReset=true;
                break;
            }
        }
        return isNeedReset;
    }

    interface OnCheckTimerListener {
        void OnCheckTimer(String tag, int isOwnCount);
    }

    /**
     * Countdown that counts how often its tag was reported; checkView uses five seconds with
     * one-second ticks that do nothing. onFinish passes the tag and the count to the listener.
     */
    public class CheckTimer extends CountDownTimer {
        private String tag;
        private int isOwnCount = 0;
        private OnCheckTimerListener mOnCheckTimerListener;

        /**
         * @param mMillisInFuture    The number of millis in the future from the call
         *                           to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                           is called.
         * @param mCountdownInterval The interval along the way to receive
         */
        public CheckTimer(long mMillisInFuture, long mCountdownInterval, String tag, OnCheckTimerListener mOnCheckTimerListener) {
            super(mMillisInFuture, mCountdownInterval);
            this.tag = tag;
            this.mOnCheckTimerListener = mOnCheckTimerListener;
            // The creating call counts as the first report, so a listener sees more than 1 only
            // after refreshCount.
            isOwnCount++;
        }

        public void refreshCount() {
            isOwnCount++;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mOnCheckTimerListener != null) {
                mOnCheckTimerListener.OnCheckTimer(tag, isOwnCount);
            }
            cancel();
        }
    }

    /**
     * Loaded from this.context, so setLayoutWithTag sets the activity first; every new banner in
     * showGiftView shares this one inAnim.
     */
    private void initAnim() {
        //平移进场效果，倍数
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_in);
        //平移出场效果，倍数
        outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }


    /**
     * Returns at once when the count is 0. If no banner carries the current tag, it makes room
     * when more than two are shown, then builds a banner showing 1, slides it in and starts the
     * count animation. Otherwise it adds the new count to the existing banner's NumAnim. Returns
     * this for chaining.
     */
    public GiftAnimControl showGiftView(TXGiftNum txGiftNum, String resid) {
        if (txGiftNum.getsCount() == 0) {
            return this;
        }
        final int count = txGiftNum.getsCount();
        //是同一个人连续送属性，找到相等的
        View giftView = layout.findViewWithTag(tag);


        if (giftView == null) {
            final NumAnim giftNumAnim = new NumAnim();
            // With three or more banners, the last-update times stored on the first two gift
            // images are compared and the older one slides out. For example, times of 5000 and
            // 3000 remove child 1. Only children 0 and 1 are compared.
            if (layout.getChildCount() > 2) {
                ImageView iv_gift1 = (ImageView) layout.getChildAt(0).findViewById(R.id.iv_gift);
                long lastTime1 = (long) iv_gift1.getTag();
                ImageView iv_gift2 = (ImageView) layout.getChildAt(1).findViewById(R.id.iv_gift);
                long lastTime2 = (long) iv_gift2.getTag();
                if (lastTime1 > lastTime2) {
                    removeGiftView(1);
                } else {
                    removeGiftView(0);
                }
            }
            //第一次送
            giftView = addGiftView(txGiftNum);
            // Tagging the banner with the sender tag is what lets later calls find it with
            // findViewWithTag.
            giftView.setTag(tag);

            //保存一个相应属性动画对象,吧相应属性的动画和这个图片关联起来（可能连续送10个,50个,100个,则用相应的动画）
            giftView.setTag(R.id.tag_gift_num, giftNumAnim);

            final String newTag = tag;

            // First setup: loads the gift image, stamps the current time on it and sets the shown
            // number to 1.
            final TextView tv_gift_num = initViewData(true, giftView, resid, true, 1);

            layout.addView(giftView);
            layout.invalidate();
            giftView.startAnimation(inAnim);
            // The count animation starts only after the slide-in ends, and it gets the full gift
            // count.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftNumAnim.start(tv_gift_num, count);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // When a count run ends and the banner still exists, a step is picked from the count
            // reached and start is called again with count minus step. For example, 120 gives a
            // step of 20: the stored number grows by 20 and the next start gets 100. Below 50 the
            // step is 1.
            giftNumAnim.setOnAnimatorListener(new NumAnim.OnAnimatorListener() {
                @Override
                public void onAnimationEnd(int count) {
                    // If the banner has already been removed, the lookup finds nothing and the
                    // chain stops here.
                    View giftViewTemp = layout.findViewWithTag(newTag);
                    if (giftViewTemp != null) {

                        int jump = 1;
                        if (count >= 1000) {
                            jump = 100;
                        } else if (count >= 500 && count < 1000) {
                            jump = 50;
                        } else if (count >= 100 && count < 500) {
                            jump = 20;
                        } else if (count >= 50 && count < 100) {
                            jump = 10;
                        }
                        TextView tv_gift_num = initViewData(false, giftViewTemp, resid, true, jump);

                        final int index = count - jump;
                        giftNumAnim.start(tv_gift_num, index);

                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });

        } else {
            // Repeat gift from the same sender: the stored NumAnim supplies the count so far. With
            // 5 already counted and 3 more sent, totalCount is 8 and start gets index 7.
            NumAnim existingGiftNumAnim = (NumAnim) giftView.getTag(R.id.tag_gift_num);

            final int totalCount = existingGiftNumAnim.getItemCount() + count;
            final int index = totalCount - 1;

            //送一个重新刷一遍,
            TextView tv_gift_num;
            // A single gift redraws the digits from the stored number plus one; larger batches
            // raise the stored number by one without redrawing.
            if (count == 1) {
                tv_gift_num = initViewData(false, giftView, resid, true, 1);

            } else {
                tv_gift_num = initViewData(false, giftView, resid, false, 1);
            }

            existingGiftNumAnim.start(tv_gift_num, index);
        }

        return this;
    }


    /**
     * The view is captured now and removed itself when its own out animation ends, so index
     * shifts or another removal during the animation do not matter.
     */
    private void removeGiftView(int index) {
        final View remove_giftview = layout.getChildAt(index);
        // Each removal gets its own out animation, so each listener removes only the view it was
        // made for; the shared outAnim field could hold only one listener.
        final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.gift_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.removeView(remove_giftview);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Every caller is on the UI thread, so this runs at once.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                remove_giftview.startAnimation(outAnim);
            }
        });


    }

    /**
     * Same as the index version, but takes a view the caller already holds.
     */
    private void removeGiftView(final View giftView) {
        final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.gift_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.removeView(giftView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                giftView.startAnimation(outAnim);
            }
        });
    }

    //设置giftView数据
    private TextView initViewData(boolean isFirst, View giftView, String resid, boolean isNeedFresh, int jumpCount) {
        // Both paths load the gift image from the app's assets and stamp the current time on it;
        // clearGift and the eviction in showGiftView read that time as the last update. The count
        // TextView's tag holds the shown number: it is set to 1 on first use and otherwise raised
        // by jumpCount. When isNeedFresh is set, the digit images are redrawn from it.
        TextView tv_gift_num;

        if (isFirst) {
            tv_gift_num = (TextView) giftView.findViewById(R.id.tv_gift_num);
            ImageView iv_gift = (ImageView) giftView.findViewById(R.id.iv_gift);
            Picasso.with(context).load("file:///android_asset/res/item/" + resid).into(iv_gift);
            iv_gift.setTag(System.currentTimeMillis());
            tv_gift_num.setTag(1);
            if (isNeedFresh) {
                refreshNumImage(giftView, 1);
            }
        } else {
            tv_gift_num = (TextView) giftView.findViewById(R.id.tv_gift_num);
            ImageView iv_gift = (ImageView) giftView.findViewById(R.id.iv_gift);
            Picasso.with(context).load("file:///android_asset/res/item/" + resid).into(iv_gift);
            iv_gift.setTag(System.currentTimeMillis());
            tv_gift_num.setTag((Integer) tv_gift_num.getTag() + jumpCount);
            if (isNeedFresh) {
                refreshNumImage(giftView, ((Integer) tv_gift_num.getTag()));
            }

        }
        return tv_gift_num;
    }


    /**
     * Shows the number with up to four digit images, with the most significant digit on iv_1. For
     * example, 345 sets iv_1 to 3, iv_2 to 4 and iv_3 to 5. Counts of 10000 or more change
     * nothing.
     */
    public void refreshNumImage(View giftView, int count) {
        ImageView iv_1 = (ImageView) giftView.findViewById(R.id.iv_1);
        ImageView iv_2 = (ImageView) giftView.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) giftView.findViewById(R.id.iv_3);
        ImageView iv_4 = (ImageView) giftView.findViewById(R.id.iv_4);
        Log.d("GiftAnim", "" + count);
        if (count < 10) {
            iv_1.setVisibility(View.VISIBLE);
            setNumImageView(count % 10, iv_1);
        } else if (count < 100) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            setNumImageView(count % 10, iv_2);
            setNumImageView(count / 10 % 10, iv_1);
        } else if (count < 1000) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            setNumImageView(count % 10, iv_3);
            setNumImageView(count / 10 % 10, iv_2);
            setNumImageView(count / 100 % 10, iv_1);
        } else if (count < 10000) {

            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            iv_4.setVisibility(View.VISIBLE);
            setNumImageView(count % 10, iv_4);
            setNumImageView(count / 10 % 10, iv_3);
            setNumImageView(count / 100 % 10, iv_2);
            setNumImageView(count / 1000 % 10, iv_1);
        }

    }

    /**
     * 设置每个数字的图片
     *
     * @param index     指定第几个数字
     * @param imageView 应该是哪个imageview
     */
    private void setNumImageView(int index, ImageView imageView) {

        // Only 0 to 9 map to an image; any other value leaves the view unchanged.
        switch (index) {
            case 0:
                imageView.setImageResource(R.drawable.w_0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.w_1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.w_2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.w_3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.w_4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.w_5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.w_6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.w_7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.w_8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.w_9);
                break;
            default:
                break;
        }


    }

    /**
     * Reuses the first pooled view if there is one. Otherwise it inflates a new banner, fills in
     * the sender and gift names and registers a detach listener. Every later detach, including one
     * caused by removeGiftView or checkView, puts the view back in the pool for reuse.
     */
    private View addGiftView(TXGiftNum txGiftNum) {
        View view;
        if (giftViewCollection.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
            if (txGiftNum != null) {
                tv_name.setText(txGiftNum.getPlayer_name());
                tv_gift_name.setText("送出" + txGiftNum.getGift_name());
            }

            // topMargin is in pixels, so the gap is 10 px whatever the screen density.
            lp.topMargin = 10;
            view.setLayoutParams(lp);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    giftViewCollection.add(view);
                }
            });
        } else {
            view = giftViewCollection.get(0);
            // Taken out of the pool so that it is not handed out a second time while it is on
            // screen.
            giftViewCollection.remove(view);

        }

        return view;
    }

    /**
     * Starts at most one timer. It first runs immediately and then every 2 s, and each run checks
     * the banners on the UI thread. Each run fades out one banner that has been idle for at least
     * 2000 ms. Once the layout is empty, it posts code 12 and stops.
     */
    public GiftAnimControl clearGift(final LinearLayout layout) {

        if (timer == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int count = layout.getChildCount();
                    //删除最近没有送礼物的view
                    for (int i = 0; i < count; i++) {
                        // Children are checked in layout order. The first one idle for 2000 ms or
                        // more is removed and the run ends, so at most one banner leaves per 2 s
                        // run.
                        ImageView iv_gift = (ImageView) layout.getChildAt(i).findViewById(R.id.iv_gift);
                        long nowtime = System.currentTimeMillis();
                        long upTime = (long) iv_gift.getTag();
                        if (nowtime - upTime >= 2000) {
                            removeGiftView(i);
                            return;

                        }
                    }
                    // A run posted before the timer was cancelled finds it gone.
                    if (count == 0 && timer != null) {
                        EventBus.getDefault().post(new MsgEvent(12));
                        cancle();
                    }
                }
            };
            timer = new Timer();
            // The Timer only posts each run to the UI thread, which owns the banners.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(task);
                }
            }, 0, 2000);

        }
        return this;
    }

    /**
     * Precondition: timer is non-null, which release and the clearGift task check before calling.
     */
    public void cancle() {
        timer.cancel();
        timer = null;
    }
}
