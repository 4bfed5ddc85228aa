/*
 * Renders a grid of vote candidates, each with a gender icon, head image, name, 1-based number and
 * role icon, and lets the user pick one. Tapping a candidate's button stores its position in
 * selected, marks the item, posts a MsgEvent with code 217 and the user id on the default
 * EventBus, and redraws. getView then highlights the chosen row and disables the buttons of the
 * others. The list is held by reference, so addData refills the caller's list object.
 */
package org.cocos2dx.lua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.model.TXComment;
import org.cocos2dx.lua.utils.ResUtil;
import org.greenrobot.eventbus.EventBus;

public class CommentGridAdapter extends BaseAdapter {


    private List<TXComment> list;
    private Context context;
    /**
     * A value of -1 means nothing has been picked yet. While it is negative, getView leaves the
     * row's selection styling untouched.
     */
    private int selected = -1;


    public CommentGridAdapter(Context context, List<TXComment> list) {
        this.context = context;
        this.list = list;
    }


    public void addData(List<TXComment> list) {
        // Clears and refills the list given to the constructor in place. If that same list object
        // is passed here, clear empties it first and the adapter ends up with no items.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Views are looked up once per inflated row and kept in a ViewHolder tag, so recycled
            // rows reuse them.
            convertView = LayoutInflater.from(context).inflate(R.layout.tx_live_comment_item, parent, false);

            mHolder.c_item_n1_framelyt = (LinearLayout) convertView.findViewById(R.id.c_item_n1_framelyt);
            mHolder.n1_imgbtn_1 = (LinearLayout) convertView.findViewById(R.id.n1_imgbtn_1);
            mHolder.n1_txview_1 = (TextView) convertView.findViewById(R.id.n1_txview_1);
            mHolder.n2_txview_1 = (TextView) convertView.findViewById(R.id.n2_txview_1);
            mHolder.n1_imgView_1 = (ImageView) convertView.findViewById(R.id.n1_imgView_1);
            mHolder.n2_imgView_1 = (ImageView) convertView.findViewById(R.id.n2_imgView_1);
            mHolder.n1_layout_head = (ImageView) convertView.findViewById(R.id.n1_layout_head);
            mHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final TXComment txComment = list.get(position);
        if (txComment != null) {

            if (txComment.getGender() == 1) {
                ResUtil.set_Image_View(this.context, mHolder.n1_imgView_1, "nan_1.png", "nan_1.png");

            } else {
                ResUtil.set_Image_View(this.context, mHolder.n1_imgView_1, "nv_1.png", "nv_1.png");

            }


            // An empty value and the literal text "NULL" both count as having no head image.
            if (TextUtils.isEmpty(txComment.getHeadIdx()) || txComment.getHeadIdx().equals("NULL")) {
                ResUtil.set_Image_View(this.context, mHolder.n1_layout_head, "tempHead.png", "tempHead.png");
            } else {
                File headImgFile = new File(txComment.getHeadIdx());
                String realPath = headImgFile.getPath();
                realPath = "file://" + realPath;
                Picasso.with(context).load(realPath).into(mHolder.n1_layout_head);
            }

            mHolder.n1_txview_1.setText(txComment.getName());
            // Numbers are 1-based, so position 0 shows "1".
            mHolder.n2_txview_1.setText(position + 1 + "");
            if (selected >= 0) {
                // Both the position and the item's flag must match. The other rows get their
                // button disabled, so once a pick is made only the chosen row's button still fires
                // clicks.
                if (selected == position && txComment.isSelected()) {
                    mHolder.n1_imgbtn_1.setEnabled(true);
                    mHolder.iv_selected.setVisibility(View.VISIBLE);
                    mHolder.c_item_n1_framelyt.setBackgroundResource(R.drawable.head_boder_sel);
                    mHolder.n1_imgbtn_1.setBackgroundResource(R.drawable.add_follow);
                } else {
                    mHolder.n1_imgbtn_1.setEnabled(false);
                    mHolder.iv_selected.setVisibility(View.GONE);
                    mHolder.c_item_n1_framelyt.setBackgroundResource(0);
                    mHolder.n1_imgbtn_1.setBackgroundResource(R.drawable.add_follow);
                }
            }
            mHolder.n1_imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item's flag is set here but never cleared in this class, so earlier
                    // picks keep isSelected true. The position check above keeps those earlier
                    // picks from being highlighted.
                    selected = position;
                    txComment.setSelected(true);
                    EventBus.getDefault().post(new MsgEvent(217, Integer.valueOf(txComment.getUserID())));
                    notifyDataSetChanged();
                }
            });

            String role = "ui_v3/room/tip/" + "role_" + txComment.getRoleIdx() + ".png";
            Picasso.with(context).load("file:///android_asset/res/" + role).into(mHolder.n2_imgView_1);
        }


        return convertView;
    }

    private class ViewHolder {
        private LinearLayout c_item_n1_framelyt;
        private LinearLayout n1_imgbtn_1;
        private TextView n1_txview_1;
        private TextView n2_txview_1;
        private ImageView n1_imgView_1;
        private ImageView n2_imgView_1;
        private ImageView n1_layout_head;
        private ImageView iv_selected;
    }
}
