/*
 * Bottom popup with three on/off switches (danmu, chat, gift) and two volume sliders. The switches
 * store 1 or 0 through SPUtils, where a missing value counts as 1. Their image shows btn_sel for 1
 * and btn_nor for anything else. The sliders and the chat switch report changes as EventBus
 * MsgEvents for other code to handle. The constructor builds and wires the popup, show displays it
 * over a view, and dismiss closes it.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lg.wolf48.R;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.ResUtil;
import org.cocos2dx.lua.utils.SPUtils;
import org.greenrobot.eventbus.EventBus;

public class CupMatchSettingView implements View.OnClickListener {
    private ImageView iv_cup_match_danmu;
    private ImageView iv_cup_match_chat;
    private ImageView iv_cup_match_gift;

    /**
     * Slider references are kept only to attach listeners; their progress is neither read nor
     * restored here.
     */
    private SeekBar seakbar_game_volume;
    private SeekBar seakbar_vedio_volume;

    private Context context;
    private PopupWindow mPopupWindow;
    private View popupView;


    /**
     * Builds and wires the whole popup at once; nothing appears until show is called.
     */
    public CupMatchSettingView(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        // Inflated with no parent, so the size comes from the PopupWindow arguments: full width,
        // with the height wrapping the content.
        popupView = LayoutInflater.from(context).inflate(R.layout.layout_cup_match_setting, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
        mPopupWindow.setFocusable(true);// 设置popupWindow可点击
        mPopupWindow.setOutsideTouchable(true);// 设置popupWindow外部可点击
        initView();
        initOnClickListener();
    }

    private void initView() {
        iv_cup_match_danmu = (ImageView) popupView.findViewById(R.id.iv_cup_match_danmu);
        iv_cup_match_chat = (ImageView) popupView.findViewById(R.id.iv_cup_match_chat);
        iv_cup_match_gift = (ImageView) popupView.findViewById(R.id.iv_cup_match_gift);
        seakbar_game_volume = (SeekBar) popupView.findViewById(R.id.seakbar_game_volume);
        seakbar_vedio_volume = (SeekBar) popupView.findViewById(R.id.seakbar_vedio_volume);

        ImageView iv_setting_bg = (ImageView) popupView.findViewById(R.id.iv_setting_bg);
        // The background image and the two title backgrounds are loaded by file name through
        // ResUtil.
        ResUtil.set_Image_View(context, iv_setting_bg, "zhibo_diban.png", "zhibo_diban.png");


        // Each switch reads its stored flag with a default of 1, so on a first run all three show
        // as on; only the exact value 1 selects btn_sel.
        int danmuSetting = SPUtils.get(context, ConstantApp.SP_SETTING_DANMU, 1);
        int chatSetting = SPUtils.get(context, ConstantApp.SP_SETTING_CHAT, 1);
        int giftSetting = SPUtils.get(context, ConstantApp.SP_SETTING_GIFT, 1);
        if (danmuSetting == 1) {
            iv_cup_match_danmu.setImageResource(R.drawable.btn_sel);
        } else {
            iv_cup_match_danmu.setImageResource(R.drawable.btn_nor);
        }
        if (chatSetting == 1) {
            iv_cup_match_chat.setImageResource(R.drawable.btn_sel);
        } else {
            iv_cup_match_chat.setImageResource(R.drawable.btn_nor);
        }
        if (giftSetting == 1) {
            iv_cup_match_gift.setImageResource(R.drawable.btn_sel);
        } else {
            iv_cup_match_gift.setImageResource(R.drawable.btn_nor);
        }

        TextView tv_display_setting = (TextView) popupView.findViewById(R.id.tv_display_setting);
        ResUtil.set_view_background(context,tv_display_setting, "diban_title_2@2x.png");//背景图

        TextView tv_game_volume_setting = (TextView) popupView.findViewById(R.id.tv_game_volume_setting);
        ResUtil.set_view_background(context,tv_game_volume_setting, "diban_title_2@2x.png");//背景图

    }

    private void initOnClickListener() {
        iv_cup_match_danmu.setOnClickListener(this);
        iv_cup_match_chat.setOnClickListener(this);
        iv_cup_match_gift.setOnClickListener(this);
        // Posts MsgEvent code 11 with the current progress on every change, whether it comes from
        // the user or from code, since fromUser is not checked; the start and stop callbacks do
        // nothing.
        seakbar_game_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EventBus.getDefault().post(new MsgEvent(11, progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seakbar_vedio_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as the game slider, but posts code 8.
                EventBus.getDefault().post(new MsgEvent(8, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each toggle reads its stored flag (default 1) and flips it: 0 becomes 1 and any other
        // value becomes 0, and the image follows. Only the chat switch also posts code 14 with the
        // new value; for example, going from 1 to 0 posts MsgEvent(14, 0).
        switch (v.getId()) {
            case R.id.iv_cup_match_danmu:
                int danmuSetting = SPUtils.get(context, ConstantApp.SP_SETTING_DANMU, 1);
                if (danmuSetting == 0) {
                    SPUtils.put(context, ConstantApp.SP_SETTING_DANMU, 1);
                    iv_cup_match_danmu.setImageResource(R.drawable.btn_sel);
                } else {
                    SPUtils.put(context, ConstantApp.SP_SETTING_DANMU, 0);
                    iv_cup_match_danmu.setImageResource(R.drawable.btn_nor);
                }
                break;
            case R.id.iv_cup_match_chat:
                int chatSetting = SPUtils.get(context, ConstantApp.SP_SETTING_CHAT, 1);
                if (chatSetting == 0) {
                    SPUtils.put(context, ConstantApp.SP_SETTING_CHAT, 1);
                    iv_cup_match_chat.setImageResource(R.drawable.btn_sel);
                    EventBus.getDefault().post(new MsgEvent(14, 1));
                } else {
                    SPUtils.put(context, ConstantApp.SP_SETTING_CHAT, 0);
                    iv_cup_match_chat.setImageResource(R.drawable.btn_nor);
                    EventBus.getDefault().post(new MsgEvent(14, 0));
                }
                break;
            case R.id.iv_cup_match_gift:
                int giftSetting = SPUtils.get(context, ConstantApp.SP_SETTING_GIFT, 1);
                if (giftSetting == 0) {
                    SPUtils.put(context, ConstantApp.SP_SETTING_GIFT, 1);
                    iv_cup_match_gift.setImageResource(R.drawable.btn_sel);
                } else {
                    SPUtils.put(context, ConstantApp.SP_SETTING_GIFT, 0);
                    iv_cup_match_gift.setImageResource(R.drawable.btn_nor);
                }
                break;
        }
    }

    /**
     * Anchors at the bottom centre of the window that view belongs to, with no offset. Because the
     * popup has a background and is focusable and outside-touchable, a touch outside it closes it.
     */
    public void show(View view) {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
