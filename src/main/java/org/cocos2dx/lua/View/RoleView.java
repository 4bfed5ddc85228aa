/*
 * Displays one role chip in the player popup. fillView sets the icon, text color and label from
 * the group index and role tag, marks the chip selected when the tag matches the player's current
 * role, and installs a click handler that posts a MsgEvent to the default EventBus. updateView
 * only swaps the background between the selected and unselected drawables.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lg.wolf48.R;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXPlayerSignParam;
import org.cocos2dx.lua.utils.Utils;
import org.greenrobot.eventbus.EventBus;

public class RoleView extends LinearLayout {

    private View root;
    private LinearLayout ll_player_wolf_1;
    private ImageView iv_player_wolf_1;
    private Context context;
    private TextView tv_player_wolf_1;
    /**
     * Selection state read by the click handler. Only fillView sets it, so a highlight changed
     * through updateView does not change it.
     */
    private boolean isSelcected=false;
    public RoleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        root = LayoutInflater.from(context).inflate(R.layout.layout_player_role_item, this);
        ll_player_wolf_1 = root.findViewById(R.id.ll_player_wolf_1);
        iv_player_wolf_1 = root.findViewById(R.id.iv_player_wolf_1);
        tv_player_wolf_1 = root.findViewById(R.id.tv_player_wolf_1);
    }

    /**
     * type 0, 1 and 2 choose the icon and text color; any other type keeps the layout defaults.
     * The tag set on this view is what PlayerHeadView.updateRoleView matches.
     */
    public void fillView(int type, final int roleTag,final int uid,int cur_role) {
        if (type == 0) {
            iv_player_wolf_1.setImageResource(R.drawable.ic_player_2);
            tv_player_wolf_1.setTextColor(getContext().getResources().getColor(R.color.color_cc0056));
        } else if (type == 1) {
            iv_player_wolf_1.setImageResource(R.drawable.ic_player_1);
            tv_player_wolf_1.setTextColor(getContext().getResources().getColor(R.color.color_3fabd0));
        } else if (type == 2) {
            iv_player_wolf_1.setImageResource(R.drawable.ic_player_3);
            tv_player_wolf_1.setTextColor(getContext().getResources().getColor(R.color.color_f1ab0c));
        }
        tv_player_wolf_1.setText(Utils.toPlayerRoleText(roleTag));
        tv_player_wolf_1.setTag(roleTag);
        setTag(roleTag);
        // A cur_role of -1 means nothing is selected, so it never matches, even for a role tag of
        // -1.
        if(cur_role!=-1&&cur_role==roleTag){
            isSelcected=true;
            ll_player_wolf_1.setBackgroundResource(R.drawable.head_boder_sel);
        }else{
            isSelcected=false;
            ll_player_wolf_1.setBackgroundResource(R.drawable.back_gift2);
        }

        // Each call installs a new listener. uid and roleTag are captured, while isSelcected is
        // read when the click happens. A selected chip posts role 1000; any other chip posts its
        // own tag, both under event code 6.
        ll_player_wolf_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TXPlayerSignParam txPlayerSignParam = new TXPlayerSignParam();
                txPlayerSignParam.setUid(uid);
                if(isSelcected){
                    txPlayerSignParam.setRole(1000);
                }else{
                    txPlayerSignParam.setRole(roleTag);
                }
                EventBus.getDefault().post(new MsgEvent(6, txPlayerSignParam));
            }
        });
    }

    public void updateView(boolean select) {
        if (select)
            ll_player_wolf_1.setBackgroundResource(R.drawable.head_boder_sel);
        else
            ll_player_wolf_1.setBackgroundResource(R.drawable.back_gift2);
    }
}
