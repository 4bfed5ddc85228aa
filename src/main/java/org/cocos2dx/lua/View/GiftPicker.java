/*
 * Pops up a list of quantity strings above an anchor view and reports the tapped one to a single
 * listener. setData replaces the contents of datas in place, and the ArrayAdapter reads that same
 * list, so the popup shows the last set passed in. A row tap dismisses the popup and hands the
 * row's string to OnGiftNumSelected.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lg.wolf48.R;

import java.util.ArrayList;
import java.util.List;

public class GiftPicker {

    private Context context;
    private PopupWindow mPopupWindow;
    private List<String> datas = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;


    private GiftPicker.OnGiftNumPickerListener onGiftNumPickerListener;

    public GiftPicker(Context context) {
        this.context = context;
        onCreate();
    }


    public void setOnGiftNumPickerListener(OnGiftNumPickerListener onGiftNumPickerListener) {
        this.onGiftNumPickerListener = onGiftNumPickerListener;
    }

    /** 初始化弹窗 */
    private void onCreate() {

        View popupView = LayoutInflater.from(context).inflate(R.layout.view_gift_picker, null);
        mPopupWindow = new PopupWindow(popupView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, with outside touch enabled and a background drawable set, so a touch outside
        // the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        int popup_width = (int) context.getResources().getDimension(R.dimen.gift_popup_width);
        // Width comes from the gift_popup_width dimension, replacing WRAP_CONTENT.
        mPopupWindow.setWidth(popup_width);

        listView = (ListView) popupView.findViewById(R.id.listview_gift);
        // The adapter wraps datas itself, which is why setData clears and refills that list
        // instead of assigning a new one.
        adapter = new ArrayAdapter<>(context, R.layout.item_gift_num, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ( mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                if ( onGiftNumPickerListener != null ) {
                    // Index i is the tapped row's position in datas.
                    onGiftNumPickerListener.OnGiftNumSelected(datas.get(i));
                }
            }
        });
    }

    public void setData(List<String> dataList){
        datas.clear();
        datas.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /** 显示弹窗 */
    public void show(final View parent) {
        if ( mPopupWindow != null ) {
            int[] loc = new int[2];
            parent.getLocationOnScreen(loc);
            // measure(0, 0) measures the list with an unspecified size, giving its natural height
            // before it is shown.
            listView.measure(0, 0);
            int popup_width = listView.getMeasuredWidth();
            int popup_height = listView.getMeasuredHeight();

            int height = (int) context.getResources().getDimension(R.dimen.comment_popup_height_1);
            int offset_height = 50;
            // y is the anchor's screen top minus the list's measured height minus 50 per option,
            // so 6 options with a 300 px list place the popup 600 px above the anchor.
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY , loc[0] , loc[1] - popup_height - (datas.size() * offset_height));
        }
    }

    /** 关闭弹窗 */
    public void dismiss() {
        if ( mPopupWindow != null ) {
            mPopupWindow.dismiss();
        }
    }





    /**
     * Implemented by GiftLayout; the string passed is the chosen quantity text.
     */
    interface OnGiftNumPickerListener {
        void OnGiftNumSelected(String mData);
    }

}
