/*
 * Feeds a ListView with a ranking of TXCharm entries, drawing position 0 with a header layout and
 * later positions with a normal row. addData replaces the adapter's own list and triggers a
 * redraw. getView then inflates or recycles a row and fetches its holder from the view tag. It
 * binds the image and value, plus the name, rank number and gender icon for normal rows.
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
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.View.CircleImageView;
import org.cocos2dx.lua.model.TXCharm;
import org.cocos2dx.lua.utils.ResUtil;

public class SupportRankAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Created empty in the constructor, so getCount is 0 until addData fills it.
     */
    private List<TXCharm> datas;

    /**
     * Must match the number of distinct values getItemViewType returns. ListView keeps one recycle
     * pool per type and expects types from 0 to VIEW_TYPE minus 1.
     */
    private final int VIEW_TYPE = 2;
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;

    public SupportRankAdapter(Context mContext) {
        this.mContext = mContext;
        datas = new ArrayList<>();
    }

    /**
     * Replaces rather than appends: entries are copied into the adapter's list, so later changes
     * to the passed list do not show until addData runs again. A null argument throws from addAll
     * after the old entries are already cleared.
     */
    public void addData(List<TXCharm> charms) {
        datas.clear();
        datas.addAll(charms);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first entry gets the header type; for example, position 0 gives TYPE_1 and
        // positions 1, 2 and 3 give TYPE_2.
        return position == 0 ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 mHolder = null;
        ViewHolder2 mHolder2 = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (viewType) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.list_item_support_frist, parent, false);
                    mHolder = new ViewHolder1();
                    mHolder.ll_charm_item_view = (LinearLayout) convertView.findViewById(R.id.ll_charm_item_view);
                    mHolder.ll_charm= (ImageView) convertView.findViewById(R.id.ll_charm);
                    mHolder.iv_support_photo= (ImageView) convertView.findViewById(R.id.iv_support_photo);
                    mHolder.tv_support_value= (TextView) convertView.findViewById(R.id.tv_support_value);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_2:
                    convertView = inflater.inflate(R.layout.list_item_support_normal, parent, false);
                    mHolder2 = new ViewHolder2();
                    mHolder2.iv_support_photo= (CircleImageView) convertView.findViewById(R.id.iv_support_photo);
                    mHolder2.tv_serial_number= (TextView) convertView.findViewById(R.id.tv_serial_number);
                    mHolder2.tv_support_name= (TextView) convertView.findViewById(R.id.tv_support_name);
                    mHolder2.iv_gender= (ImageView) convertView.findViewById(R.id.iv_gender);
                    mHolder2.tv_support_num= (TextView) convertView.findViewById(R.id.tv_support_num);
                    convertView.setTag(mHolder2);
                    break;
            }
        } else {
            // ListView only hands back a convertView created for the same view type, so the tag
            // cast matches the holder class set when that view was inflated.
            switch (viewType) {
                case TYPE_1:
                    mHolder = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    mHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        TXCharm charm = datas.get(position);
        if (charm !=null) {
            switch (viewType) {
                case TYPE_1:
                    ResUtil.set_view_background(mContext,mHolder.ll_charm,"top1.png");
                    // An empty URL or the literal text NULL both select the bundled default head
                    // image instead of a file.
                    if (TextUtils.isEmpty(charm.getImageUrl()) || charm.getImageUrl().equals("NULL")) {
                        ResUtil.set_Image_View(mContext, mHolder.iv_support_photo, "tempHead.png", "tempHead.png");
                    } else {
                        File file = new File(charm.getImageUrl());
                        String filePath = file.getPath();
                        String urlPath = "file://" + filePath;
                        Picasso.with(mContext).load(urlPath).into(mHolder.iv_support_photo);
                    }
                    // Concatenating with an empty string turns the int into text; setText with a
                    // bare int would look it up as a string resource id.
                    mHolder.tv_support_value.setText(""+charm.getCharm());
                    break;
                case TYPE_2:
                    if (TextUtils.isEmpty(charm.getImageUrl()) || charm.getImageUrl().equals("NULL")) {
                        ResUtil.set_Image_View(mContext, mHolder2.iv_support_photo, "tempHead.png", "tempHead.png");
                    } else {
                        File file = new File(charm.getImageUrl());
                        String filePath = file.getPath();
                        String urlPath = "file://" + filePath;
                        Picasso.with(mContext).load(urlPath).into(mHolder2.iv_support_photo);
                    }
                    mHolder2.tv_support_num.setText("本场应援值:"+charm.getCharm());
                    mHolder2.tv_support_name.setText(charm.getName());
                    // The rank shown is one-based: position 4 displays 5. The header row at
                    // position 0 shows no number.
                    int index = position + 1;
                    mHolder2.tv_serial_number.setText(index+"");

                    // Gender 0 selects ic_gril and any other value selects ic_man. Setting an
                    // image in both branches keeps a recycled row from showing the previous
                    // entry's icon.
                    if (charm.getGender()==0){
                        mHolder2.iv_gender.setImageResource(R.drawable.ic_gril);
                    }else{
                        mHolder2.iv_gender.setImageResource(R.drawable.ic_man);
                    }
                    break;
            }
        }

        return convertView;
    }

    public class ViewHolder1{
        LinearLayout ll_charm_item_view;
        ImageView ll_charm;
        ImageView iv_support_photo;
        TextView tv_support_value;
    }

    public class ViewHolder2{
        CircleImageView iv_support_photo;
        TextView tv_serial_number;
        TextView tv_support_name;
        ImageView iv_gender;
        TextView tv_support_num;
    }


}
