/*
 * Rebuilds a row of SupporRoleView items from a list of TXCharm entries, one item per entry,
 * passing each entry's image URL and its index.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import org.cocos2dx.lua.model.TXCharm;

public class SupporRoleLinear extends LinearLayout {
    public SupporRoleLinear(Context context) {
        super(context);
    }

    public SupporRoleLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupporRoleLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call starts by removing all children, so a null or empty list leaves the row empty. The
     * index is passed on so that only the first item gets the enlarged, framed style. Every item
     * also gets 5 px of right padding and centered gravity.
     */
    public void updateRole(List<TXCharm> datas) {
        removeAllViews();
        if (datas != null) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                SupporRoleView roleView =  new SupporRoleView(getContext());
                roleView.setPadding(0,0,5,0);
                LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity= Gravity.CENTER;
                roleView.update(i, datas.get(i).getImageUrl());
                addView(roleView, layoutParams);
            }
        }
    }
}
