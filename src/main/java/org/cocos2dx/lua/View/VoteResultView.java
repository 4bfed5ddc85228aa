/*
 * Shows vote results in a centered popup that closes itself when a countdown ends. The constructor
 * inflates the layout, binds its views and builds the PopupWindow once. setData then fills the
 * list or shows the empty text, and show opens the popup and starts a one-second countdown whose
 * finish calls dimiss. The popup, the countdown and the list adapter are kept in fields, so one
 * instance is reused across shows.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.wolf48.R;

import java.util.List;

import org.cocos2dx.lua.adapter.VoteResultAdapter;
import org.cocos2dx.lua.model.TXComment;
import org.cocos2dx.lua.utils.ResUtil;

public class VoteResultView {


    private LinearLayout return_btn;
    private ListView comment_rusult_list;
    private Context context;
    private PopupWindow mPopupWindow;
    private View popupView;
    private VoteResultAdapter mVoteResultAdapter;
    private TextView tv_empty;
    private TextView vote_message_timer;
    private CountDownTimer cdt;


    public VoteResultView(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        //初始化
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_vote_result, null);
        initView();

        // The size given here is replaced by the dimension values set at the end of this method.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside-touch setting below can close the
        // popup, because older Android versions ignore outside taps on a popup without one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        int width = (int) context.getResources().getDimension(R.dimen.comment_popup_width);
        // maxHeight is a field declared further down. It is set here and used as the fixed popup
        // height, so a long result list scrolls inside it.
        maxHeight = (int) context.getResources().getDimension(R.dimen.vote_result_popup_max_height);

        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(maxHeight);
    }

    private void initView() {

        comment_rusult_list = (ListView) popupView.findViewById(R.id.comment_rusult_list);
        // Rows have no click handling, so the list only displays results.
        comment_rusult_list.setOnItemClickListener(null);
        return_btn = (LinearLayout) popupView.findViewById(R.id.comment_rusult_btn);
        tv_empty = (TextView) popupView.findViewById(R.id.tv_empty);
        vote_message_timer = (TextView) popupView.findViewById(R.id.vote_message_timer);
        ImageView comment_result_img_bg = (ImageView) popupView.findViewById(R.id.comment_result_img_bg);
        ResUtil.set_Image_View(context, comment_result_img_bg, "zhibo_diban.png", "zhibo_diban.png");
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from this button leaves any running countdown alive, and its later
                // onFinish calls dimiss again on the already hidden popup.
                dimiss();
            }
        });
    }

    public void setData(List<TXComment> data) {
        // Null and empty lists both take the else branch. A new adapter is built on every call
        // instead of the old one being updated.
        if (data != null && !data.isEmpty()) {
            // INVISIBLE keeps the empty text's space in the layout while the list is shown.
            tv_empty.setVisibility(View.INVISIBLE);
            comment_rusult_list.setVisibility(View.VISIBLE);
            mVoteResultAdapter = new VoteResultAdapter(context, data);
            comment_rusult_list.setAdapter(mVoteResultAdapter);

        } else {
            tv_empty.setVisibility(View.VISIBLE);
            // GONE takes the list out of the layout, so only the empty text takes space.
            comment_rusult_list.setVisibility(View.GONE);
        }

    }

    /**
     * 显示弹窗
     */
    public void show(View parent, int endTime) {
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // endTime is in seconds and is multiplied as an int, so it must stay below 2,147,484. For
        // example, 30 gives 30000 ms with one tick per second. A countdown left from an earlier
        // show is cancelled, so it cannot close this one.
        if (cdt != null) {
            cdt.cancel();
        }
        cdt = new CountDownTimer(endTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the long already drops the fraction, so 29400 ms remaining
                // shows 29, and Math.floor does not change it.
                vote_message_timer.setText(((int) Math.floor(millisUntilFinished / 1000)) + "秒后结束");
            }

            @Override
            public void onFinish() {
                dimiss();
            }
        };
        cdt.start();
    }

    /**
     * 隐藏弹窗
     */
    public void dimiss() {
        // Calling this when the popup is already hidden has no visible effect.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    private int maxHeight;

    //  计算总高度
    public int getTotalHeightofListView(ListView listView) {

        // Estimates the height from fixed dimensions instead of measuring rows. Row 0 uses test2
        // and every other row uses test3, so three rows give test2 + 2 × test3, and a missing
        // adapter or zero rows give 0.
        int totalHeight = 0;

        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter == null) {

            totalHeight = 0;

        } else {

            for (int i = 0; i < mAdapter.getCount(); i++) {

                // The dimension is read again on every pass, and only row 0 replaces it.
                int itemHeight = (int) context.getResources().getDimension(R.dimen.test3);
                //第一个头部位置为矮
                if (i == 0) {
                    itemHeight = (int) context.getResources().getDimension(R.dimen.test2);
                }
                totalHeight += itemHeight;

            }

        }

        return totalHeight;
    }
}
