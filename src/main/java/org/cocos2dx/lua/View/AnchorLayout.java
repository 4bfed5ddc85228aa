/*
 * A RelativeLayout that shows an anchor's name, head image, charm count and a row of supporter
 * heads taken from a TXIdols. initData starts a background thread whose handler sleeps 30 seconds
 * per message. It then posts to the main thread, which publishes MsgEvent(7) and queues the next
 * message, so event 7 repeats about every 30 seconds. Fresh data reaches the view only through
 * updateIdolView or updateSupportRole. doDestory stops the cycle by dropping queued messages and
 * quitting the thread.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXCharm;
import org.cocos2dx.lua.model.TXIdols;
import org.cocos2dx.lua.utils.ResUtil;
import org.greenrobot.eventbus.EventBus;

public class AnchorLayout extends RelativeLayout implements View.OnClickListener{
    private static final int MSG_UPDATE_INFO = 0;
    private View root;
    private TextView nameTv;
    private ImageView headIv;
    private TextView followNumTv;
    private Button followBtn;
    private SupporRoleLinear mSupporRoleLinear;
    /**
     * Bound to the main looper so the refresh runnable runs on the UI thread, whichever thread
     * posts it.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public AnchorLayout(Context context) {
        super(context);
        init();
    }


    public AnchorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnchorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor, this);
        nameTv = (TextView) root.findViewById(R.id.tv_anchor_name);
        headIv = (ImageView) root.findViewById(R.id.anchor_head_iv);

        ImageView anchor_head_bg  = (ImageView) root.findViewById(R.id.anchor_head_bg);
        ResUtil.set_Image_View(getContext(), anchor_head_bg, "zhubo_touxiang.png","zhubo_touxiang.png");

        followNumTv = (TextView) root.findViewById(R.id.tv_chanor_follow_num);
        followBtn = (Button) root.findViewById(R.id.btn_anchor_follow);
        mSupporRoleLinear = (SupporRoleLinear) root.findViewById(R.id.ll_support_head);
    }

    public void updateIdolView(TXIdols idols){
        nameTv.setText(idols.getName());
        // The literal string "NULL" counts as no image, like null or empty, and falls back to the
        // bundled tempHead.png.
        if (!TextUtils.isEmpty(idols.getImageUrl()) && !idols.getImageUrl().equals("NULL")){
            String url = new File(idols.getImageUrl()).getPath();
            url = "file://" +   url;
            Picasso.with(getContext()).load(url).into(headIv);
        }else{
            ResUtil.set_Image_View(getContext(), headIv, "tempHead.png", "tempHead.png");
        }

        int num = idols.getCharm();
        // Counts of 10000 and up are shown in units of 万 with one decimal: 12345 becomes 1.2345,
        // printed as "1.2万".
        if (num >= 10000){
            double n = num / 10000d;
            DecimalFormat df  = new DecimalFormat("######0.0");
            followNumTv.setText( df.format(n) + "万");
        }else{
            followNumTv.setText("" + num);
        }

        updateSupportRole(idols.getCharmList());
    }




    /**
     * The 30-second sleep blocks only the background thread. Each call makes a new thread and
     * replaces both fields, so this expects one call per doDestory.
     */
    public void initData(){
        mHandlerThread = new HandlerThread("get_anchor");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                try {
                    // An interrupt only shortens the wait; the refresh still runs.
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("devlog", "MSG_UPDATE_INFO");
                refreshSupportRole();
            }
        };
        mHandler.sendEmptyMessage(MSG_UPDATE_INFO);
    }

    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private void refreshSupportRole() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MsgEvent(7));
                // Queuing from the UI thread keeps the cycle going, and each round sleeps again on
                // the background looper.
                mHandler.sendEmptyMessage(MSG_UPDATE_INFO);
            }
        });
    }

    public void updateSupportRole(List<TXCharm> datas){
        mSupporRoleLinear.updateRole(datas);
    }


    /**
     * quit does not interrupt a round that is already sleeping, so one more event 7 can still be
     * posted; its re-queue then goes to a stopped looper.
     */
    public void doDestory(){
        if (mHandler != null){
            mHandler.removeMessages(MSG_UPDATE_INFO);
        }

        if(mHandlerThread != null){
            mHandlerThread.quit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
