/*
 * Shows one page of gifts in a grid and tracks which gift is selected. The constructor copies the
 * page's slice of the full gift list. getView draws each gift with either its price and currency
 * icon or its owned count, depending on the view type. A tap clears the previous selection, marks
 * the tapped gift and notifies the OnGiftSelectedListener. The gift objects are shared with the
 * full list, so selection flags set here show up in that list too.
 */
package org.cocos2dx.lua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.model.TXGiftData;
import org.cocos2dx.lua.utils.ConstantApp;
import org.cocos2dx.lua.utils.ResUtil;

public class GiftGridAdapter extends BaseAdapter {
    private int type = 0;//0 显示价格，其他显示数量
    private Context mContext;
    private List<TXGiftData> dataList;
    private OnGiftSelectedListener onGiftSelectedListener;
    /**
     * Page-local index of the last tapped gift, starting at 0. A tap reads dataList at this index,
     * so any value set from outside must be below getCount.
     */
    private int selectedIndex;

    public GiftGridAdapter(Context context, List<TXGiftData> datas, int page) {
        this.mContext = context;
        dataList = new ArrayList<>();
        // Example with a page size of 8: page 2 copies indices 16 to 23, or fewer when datas is
        // shorter. A page past the end gives an empty adapter.
        int start = page * ConstantApp.item_grid_num;
        int end = start + ConstantApp.item_grid_num;
        for (int i = start; i < datas.size() && i < end; i++) {
            dataList.add(datas.get(i));
        }

    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public OnGiftSelectedListener getOnGiftSelectedListener() {
        return onGiftSelectedListener;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener onGiftSelectedListener) {
        this.onGiftSelectedListener = onGiftSelectedListener;
    }

    public void restSelected(String id) {
        // Clears the flag on every gift on this page with a matching ID and leaves selectedIndex
        // unchanged.
        for (TXGiftData txGiftData : dataList) {
            if (txGiftData.getID().equals(id)) {
                txGiftData.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setViewType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (view == null) {
            mHolder = new ViewHolder();
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // from its XML.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gift_item, viewGroup, false);
            mHolder.rootView = (RelativeLayout) view.findViewById(R.id.  rl_gift_item);
            mHolder.iv_gift = (ImageView) view.findViewById(R.id.iv_gift);
            mHolder.gift_tag = (TextView) view.findViewById(R.id.gift_tag);
            mHolder.tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
            mHolder.tv_gift_yingyuan = (TextView) view.findViewById(R.id.tv_gift_yingyuan);
            mHolder.tv_gift_baoshi_num = (TextView) view.findViewById(R.id.tv_gift_baoshi_num);
            mHolder.iv_gift_baoshi = (ImageView) view.findViewById(R.id.iv_gift_baoshi);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        final TXGiftData txGiftData = dataList.get(i);
        if (txGiftData != null) {
            // Image paths are relative to the res folder in the app's assets.
            Picasso.with(mContext).load("file:///android_asset/res/" + txGiftData.getImageUrl()).into(mHolder.iv_gift);
            mHolder.tv_gift_name.setText(txGiftData.getName());
            mHolder.tv_gift_yingyuan.setText("应援值: +" + txGiftData.getCharm());
            if (type == 0) {
                mHolder.iv_gift_baoshi.setVisibility(View.VISIBLE);
                mHolder.tv_gift_baoshi_num.setText(txGiftData.getPrice() + "");
                // Sell type 1 uses jinbi.png as the currency icon, and any other value uses
                // baoshihong.png.
                if (txGiftData.getSell_type() == 1) {
                    ResUtil.set_Image_View(mContext, mHolder.iv_gift_baoshi, "jinbi.png", "jinbi.png");
                } else {
                    ResUtil.set_Image_View(mContext, mHolder.iv_gift_baoshi, "baoshihong.png", "baoshihong.png");
                }

            } else {
                mHolder.iv_gift_baoshi.setVisibility(View.GONE);
                mHolder.tv_gift_baoshi_num.setText("x " + txGiftData.getCount());
            }


            // The background follows the item's own flag, so the selection survives view
            // recycling.
            if (txGiftData.isSelected()) {
                mHolder.rootView.setBackgroundResource(R.drawable.shape_gift_selected_bg);
            } else {
                mHolder.rootView.setBackgroundResource(R.drawable.back_gift);
            }

            mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters here. The old selection is cleared first and the tapped gift
                    // is then toggled, so a second tap on the selected gift clears it and sets it
                    // back to true, and it stays selected. Tapping another gift moves the
                    // highlight to that gift.
                    dataList.get(selectedIndex).setSelected(false);
                    selectedIndex = i;
                    txGiftData.setSelected(!txGiftData.isSelected());
                    // The item stores its page-local position, not its index in the full list.
                    txGiftData.setIndex(selectedIndex);
                    notifyDataSetChanged();
                    // The listener runs after the redraw is requested. It receives the tapped gift
                    // even when the toggle turned its flag off, which happens if the gift was
                    // flagged without being at selectedIndex.
                    if (onGiftSelectedListener != null) {
                        onGiftSelectedListener.OnGiftSelected(txGiftData);
                    }


                }
            });
        }
        return view;
    }


    public interface OnGiftSelectedListener {
        void OnGiftSelected(TXGiftData txGiftData);
    }

    private class ViewHolder {

        private RelativeLayout rootView;
        private ImageView iv_gift;
        private TextView gift_tag;
        private TextView tv_gift_name;
        private TextView tv_gift_yingyuan;
        private TextView tv_gift_baoshi_num;
        private ImageView iv_gift_baoshi;
    }
}
