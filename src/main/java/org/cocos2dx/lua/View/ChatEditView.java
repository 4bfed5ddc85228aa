/*
 * A bottom popup with one text field for sending chat. show opens it and, 100 ms later, focuses
 * the field and raises the keyboard. The IME send action or Enter posts MsgEvent(9) with the text
 * and closes the popup. Every dismissal, whether after a send, an outside touch or a dismiss call,
 * posts MsgEvent(10) through onDismiss.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lg.wolf48.R;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.utils.Utils;
import org.greenrobot.eventbus.EventBus;

public class ChatEditView implements PopupWindow.OnDismissListener {

	private PopupWindow mPopupWindow;
	private View popupView;
	private Context context;
	private EditText keyEdit;
	private Handler handler;

	public ChatEditView(Context context) {
		this.context = context;
		onCreate();
	}

	private void onCreate() {
		// 将布局加载进来
		popupView = LayoutInflater.from(context).inflate(R.layout.layout_edit, null);
		
		// 加载 PopupWindow 窗口 将popupView添加到弹窗中
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Resize mode keeps the popup above the keyboard instead of under it.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// A background is set so that outside touches and Back can dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The height comes from the chat_edit_popup_width dimension; the width stays MATCH_PARENT.
		int width = (int) context.getResources().getDimension(R.dimen.chat_edit_popup_width);
		mPopupWindow.setHeight(width);
		mPopupWindow.setOnDismissListener(this);

		// Bound to the looper of the constructing thread, which must therefore have one, such as
		// the main thread.
		handler = new Handler();

		initView();
	}

	private void initView(){
		keyEdit = (EditText) popupView.findViewById(R.id.room_et);
		keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// A hardware Enter key is accepted too.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String msg = keyEdit.getText().toString().trim();
					// Empty text after trimming does nothing but still counts as handled, so the
					// popup stays open. Over 30 characters after trimming, only a toast shows and
					// the text is kept.
					if (msg.length() < 1) {
					}else if (msg.length() > 30) {
						Toast.makeText(context, "内容超过30个字，无法发送", Toast.LENGTH_SHORT).show();
					}else{
						// The field is cleared before posting, so a later show opens empty.
						keyEdit.setText("");
						EventBus.getDefault().post(new MsgEvent(9, msg));
						dismiss();
					}
					
					handled = true;
				}
				return handled;
			}
		});
	}

	public void show(View view) {
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The delay gives the popup window time to attach before focus and the keyboard are
		// requested.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				keyEdit.setFocusable(true);
	            keyEdit.setFocusableInTouchMode(true);
	            keyEdit.requestFocus();
	            Utils.showSoftInput(keyEdit);
			}
		}, 100);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		EventBus.getDefault().post(new MsgEvent(10));
	}
	
}
