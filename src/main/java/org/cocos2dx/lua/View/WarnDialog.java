/*
 * Shows a full-screen alert popup with a title, a message, and either two side buttons or one
 * center button. The constructor inflates and binds the views and builds the PopupWindow. Callers
 * then set a message and an optional listener and call show with a button mode. Every button
 * closes the popup, and only the left one also reports to the listener, after closing.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.wolf48.R;

import org.cocos2dx.lua.utils.ResUtil;

public class WarnDialog {
    private Context context;
    private PopupWindow mPopupWindow;
    private View popupView;
    private IDialogResultListener<String> resultListener;
    private Button leftBtn;
    private Button rightBtn;
    private Button cenBtn;
    private TextView messageTv;
    private TextView title;


    public WarnDialog(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        //初始化
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        initView();

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        int w = (int) context.getResources().getDimension(R.dimen.dialog_width);
        int h = (int) context.getResources().getDimension(R.dimen.dialog_height);
        // The popup is never made focusable in this class, so isFocusable stays false and this
        // interceptor consumes every outside touch. That stops outside taps from closing the
        // dialog even though outside touch is enabled.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    // 非焦点状态下拦截外部点击
                    if (!mPopupWindow.isFocusable()) {
                        return true;
                    }
                }
                // All other events go on to the popup's normal handling.
                return false;
            }
        });

    }

    public void setWarnListener(IDialogResultListener<String> listener) {
        // The listener only ever receives an empty string, as a signal that the left button was
        // pressed.
        this.resultListener = listener;
    }

    private void initView() {
        title = (TextView) popupView.findViewById(R.id.title);
        messageTv = (TextView) popupView.findViewById(R.id.message);
        leftBtn = (Button) popupView.findViewById(R.id.btn_left);
        cenBtn = (Button) popupView.findViewById(R.id.btn_center);
        rightBtn = (Button) popupView.findViewById(R.id.btn_right);

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimiss();
            }
        });
        cenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimiss();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before the callback, so isShowing already returns false
                // inside the listener.
                dimiss();
                if (resultListener != null) {
                    resultListener.onDataResult("");
                }
            }
        });

        ResUtil.set_view_background(context, title, "diban_title_2@2x.png");
        ResUtil.set_view_background(context, leftBtn, "button_fen.png");
        ResUtil.set_view_background(context, cenBtn, "button_fen.png");
        ResUtil.set_view_background(context, rightBtn, "btn_send.png");
    }

    public void setMessage(String message) {
        messageTv.setText(message);
        // If the popup is showing, update refreshes it with the new text. When it is hidden, the
        // call has no effect.
        mPopupWindow.update();
    }

    /**
     * 隐藏弹窗
     */
    public void dimiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    /**
     * dialog是否正在显示
     */
    public boolean isShowing() {
        boolean result = false;
        // True only while the popup exists and is on screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            result = true;
        }
        return result;
    }

    /**
     * 显示弹窗
     */
    public void show(View parent, int type) {
        // Mode 0 shows the left and right pair and mode 1 the single center button. Any other
        // value keeps the visibilities from the previous call or from the layout.
        if (type == 0) {
            leftBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            cenBtn.setVisibility(View.GONE);
        } else if (type == 1) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            cenBtn.setVisibility(View.VISIBLE);
        }
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
