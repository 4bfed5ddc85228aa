/*
 * Shows one tab-like label for an anchor. update switches between selected and unselected styling
 * and, when given a param, sets the label text and remembers its uid. Tapping the label posts a
 * MsgEvent with code 15 and that uid to the default EventBus.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lg.wolf48.R;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXArchorItemParam;
import org.greenrobot.eventbus.EventBus;

public class SupportCharmView extends LinearLayout {
    private View root;

    public SupportCharmView(Context context) {
        super(context);
        init();
    }

    public SupportCharmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private TextView tv_charm;
    /**
     * Holds 0 until update receives a non-null param, and that is the value a click posts until
     * then.
     */
    private int uid;

    private void init() {
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_support_charm_item, this);
        tv_charm = (TextView) root.findViewById(R.id.tv_charm);
        tv_charm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read when the click happens, so it is whatever the most recent non-null
                // update stored.
                EventBus.getDefault().post(new MsgEvent(15,uid));
            }
        });
    }

    public void update(boolean isSelected, TXArchorItemParam txArchorItemParam) {
        if (isSelected) {
            tv_charm.setBackgroundResource(R.drawable.yeqian);
            tv_charm.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tv_charm.setBackgroundResource(R.drawable.yeqian_wx);
            tv_charm.setTextColor(getContext().getResources().getColor(R.color.gray_lite));
        }
        // A null param changes only the styling, keeping the previous text and uid.
        if (txArchorItemParam != null) {
            tv_charm.setText(txArchorItemParam.getName());
            uid=txArchorItemParam.getUid();
        }
    }
}
