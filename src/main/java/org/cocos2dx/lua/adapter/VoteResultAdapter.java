/*
 * Feeds a ListView with vote results held in a caller-supplied list of TXComment. Position 0 uses
 * a header layout with a top image, and later positions use a normal row. getView inflates or
 * recycles a row by type, reads the holder from the view tag and binds the gender icon, name and
 * vote count. The header also loads a head image, while normal rows show a rank image for
 * positions 1 and 2 and a plain number from position 3 on.
 */
package org.cocos2dx.lua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.cocos2dx.lua.model.TXComment;
import org.cocos2dx.lua.utils.ResUtil;

public class VoteResultAdapter extends BaseAdapter {

    private final int TYPE_1=0;
    private final int TYPE_2=1;

    private Context context;
    /**
     * Kept by reference, not copied. No method here calls notifyDataSetChanged, so a caller that
     * changes the list must do so for the view to refresh.
     */
    private List<TXComment> list;
    private LayoutInflater inflater;
    public VoteResultAdapter(Context context,List<TXComment> list) {
        this.context=context;
        this.list=list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the TXComment at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 alone uses the header layout; every other position shares the TYPE_2 recycle
        // pool.
        return position == 0 ? TYPE_1 : TYPE_2;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 mHolder = null;
        ViewHolder2 mHolder2 = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            switch (viewType) {
                case TYPE_1:
                    convertView = inflater.inflate(R.layout.layout_vote_result_frist, parent, false);
                    mHolder = new ViewHolder1();
                    mHolder.iv_vote_result_gender= (ImageView) convertView.findViewById(R.id.iv_vote_result_gender);
                    mHolder.tv_vote_result_name= (TextView) convertView.findViewById(R.id.tv_vote_result_name);
                    mHolder.vote_result_top_img_1= (ImageView) convertView.findViewById(R.id.vote_result_top_img_1);
                    mHolder.tv_vote_num= (TextView) convertView.findViewById(R.id.tv_vote_num);
                    mHolder.vote_head_iv= (ImageView) convertView.findViewById(R.id.vote_head_iv);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_2:
                    mHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_vote_result_item, parent, false);
                    mHolder2.textView9 = (TextView) convertView.findViewById(R.id.textView9);
                    mHolder2.textView8 = (TextView) convertView.findViewById(R.id.textView8);
                    mHolder2.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
                    mHolder2.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
                    mHolder2.textView0 = (TextView) convertView.findViewById(R.id.textView0);
                    convertView.setTag(mHolder2);
                    break;
            }
        } else {
            // A recycled convertView comes from the same type's pool, so its tag holds the
            // matching holder class.
            switch (viewType) {
                case TYPE_1:
                    mHolder = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE_2:
                    mHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        TXComment comment=list.get(position);

        if (comment!=null) {
            switch (viewType) {
                case TYPE_1:
                    // Gender 1 selects nan_1.png; any other value, including 0, selects nv_1.png.
                    if (comment.getGender()==1){
                        ResUtil.set_Image_View(context, mHolder.iv_vote_result_gender, "nan_1.png", "nan_1.png");
                    }else{
                        ResUtil.set_Image_View(context, mHolder.iv_vote_result_gender, "nv_1.png", "nv_1.png");
                    }
                    // An empty head path or the literal text NULL falls back to the bundled
                    // default head. Otherwise the value is a local file path that Picasso loads as
                    // a file URI.
                    if (TextUtils.isEmpty(comment.getHeadIdx()) || comment.getHeadIdx().equals("NULL")) {
                        ResUtil.set_Image_View(context, mHolder.vote_head_iv, "tempHead.png", "tempHead.png");
                    } else {
                        File file = new File(comment.getHeadIdx());
                        String filePath = file.getPath();
                        String urlPath = "file://" + filePath;
                        Picasso.with(context).load(urlPath).into(mHolder.vote_head_iv);
                    }
                    ResUtil.set_Image_View(context, mHolder.vote_result_top_img_1, "top1.png", "top1.png");
                    mHolder.tv_vote_result_name.setText(comment.getName());
                    // The int vote count is concatenated after a fixed label, so it is shown as
                    // text rather than taken as a resource id.
                    mHolder.tv_vote_num.setText("得票数:"+comment.getVoteNum());
                    break;
                case TYPE_2:
                    if (comment.getGender()==1){
                        ResUtil.set_Image_View(context, mHolder2.imageView4, "nan_1.png", "nan_1.png");
                    }else{
                        ResUtil.set_Image_View(context, mHolder2.imageView4, "nv_1.png", "nv_1.png");
                    }

                    // Positions 1 and 2 get a rank image named after their one-based rank:
                    // position 1 loads rank_2.png and position 2 loads rank_3.png.
                    if (position == 1 || position == 2) {
                        mHolder2.imageView3.setVisibility(View.VISIBLE);
                        mHolder2.textView0.setVisibility(View.GONE);
                        int index = position + 1;
                        String path = "rank_" + index + ".png";
                        ResUtil.set_Image_View(context, mHolder2.imageView3, path, path);
                    } else {
                        // From position 3 on, the number is shown as text instead, for example 4
                        // at position 3. Both branches set both visibilities because a row
                        // recycled from position 1 may be rebound at position 5, and the reverse.
                        mHolder2.imageView3.setVisibility(View.GONE);
                        mHolder2.textView0.setVisibility(View.VISIBLE);
                        int index = position + 1;
                        mHolder2.textView0.setText(index+"");
                    }

                    mHolder2.textView8.setText(comment.getName());
                    mHolder2.textView9.setText("得票数:"+comment.getVoteNum());
                    break;
            }
        }

        return convertView;
    }

    /**
     * Views of a normal row, looked up once per inflated row and reused on every later bind of it.
     */
    private class ViewHolder2 {
        private TextView textView0;
        private ImageView imageView3;
        private ImageView imageView4;
        private TextView textView8;
        private TextView textView9;

    }
     public class ViewHolder1{
         ImageView iv_vote_result_gender;
         TextView  tv_vote_result_name;
         ImageView  vote_result_top_img_1;
         TextView tv_vote_num;
         private ImageView vote_head_iv;
     }

}
