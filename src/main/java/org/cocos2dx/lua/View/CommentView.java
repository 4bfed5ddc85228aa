/*
 * A centred popup that lists TXComment items in a grid under a countdown label. setData installs a
 * new adapter, and show opens the popup and starts a countdown of endTime seconds. The countdown
 * updates the label every second and dismisses the popup when it ends. The return button closes it
 * early, and updateButtonText restyles that button.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.wolf48.R;

import java.util.List;

import org.cocos2dx.lua.adapter.CommentGridAdapter;
import org.cocos2dx.lua.model.TXComment;
import org.cocos2dx.lua.utils.ResUtil;

public class CommentView{

	private PopupWindow mPopupWindow;
	private View popupView;
	private Context context;
	private GridView commentGV;
	private CommentGridAdapter mCommentGridAdapter;
	private LinearLayout return_btn;
	private TextView comment_btn_text;
	private TextView sTimer;

	private ImageView cm_img_bg;
	private ImageView time_img_bg;
	private int maxHeight;
	private CountDownTimer cdt;

	public CommentView(Context context) {
		this.context = context;
		onCreate();
	}

	private void onCreate() {
		// 将布局加载进来
		popupView = LayoutInflater.from(context).inflate(R.layout.layout_comment, null);
		// initView only needs popupView, so it can run before the popup is built.
		initView();
		// 加载 PopupWindow 窗口 将popupView添加到弹窗中
		mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 弹窗大小
		int width = (int) context.getResources().getDimension(R.dimen.comment_popup_width);
		maxHeight = (int) context.getResources().getDimension(R.dimen.comment_popup_height);
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(maxHeight);
	}

	private void initView(){
		commentGV = (GridView) popupView.findViewById(R.id.comment_message_grid);
		// Grid items get no click handler.
		commentGV.setOnItemClickListener(null);

		return_btn = (LinearLayout) popupView.findViewById(R.id.comment_message_btn);
		comment_btn_text = (TextView) popupView.findViewById(R.id.comment_btn_text);
		sTimer = (TextView) popupView.findViewById(R.id.commet_message_timer);

		cm_img_bg = (ImageView) popupView.findViewById(R.id.comment_message_img_bg);
		ResUtil.set_Image_View(context, cm_img_bg,"zhibo_diban.png","zhibo_diban.png");

		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing here leaves the countdown running; its onFinish calls dimiss again.
				dimiss();
			}
		});
	}

	public void setData(List<TXComment> data){
		mCommentGridAdapter = new CommentGridAdapter(context, data);
		commentGV.setAdapter(mCommentGridAdapter);
	}

	public void updateButtonText(String text){
		comment_btn_text.setText(text);
		// Besides the text, the button background switches to the add_follow drawable.
		return_btn.setBackgroundResource(R.drawable.add_follow);
	}

	public void show(View view,final int endTime) {
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// endTime is in seconds. A countdown left from an earlier show is cancelled, so it cannot
		// close this one.
		if (cdt != null) {
			cdt.cancel();
		}
		// endTime is in seconds, so 30 gives 30000 ms with one tick per second. Zero or less
		// finishes at once, and values above Integer.MAX_VALUE / 1000 overflow before widening to
		// long.
		cdt = new CountDownTimer(endTime * 1000,1000){
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining time is floored to whole seconds, so 4999 ms shows "4".
				sTimer.setText(""+(int)Math.floor((double) millisUntilFinished / 1000) + "秒后投票结束");
			}
			@Override
			public void onFinish() {
				dimiss();
			}
		};
		cdt.start();
	}

	public void dimiss(){
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowing(){
		// False before the first show as well as after a dismissal.
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * Adds the test1 dimension once per adapter item, so 9 items at 50 px give 450. The result
	 * depends only on the item count, and a grid without an adapter gives 0.
	 */
	public  int getTotalHeightofListView(GridView listView) {
		ListAdapter mAdapter;
		mAdapter  = listView.getAdapter();
		if (mAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		//mAdapter.getCount()返回数据项的数目
		listView.getNumColumns();

		for (int i = 0; i < mAdapter.getCount(); i++) {
			totalHeight +=  (int) context.getResources().getDimension(R.dimen.test1);
		}

		Log.d("devlog","totalHeight = " + totalHeight );
		return totalHeight;
	}

}
