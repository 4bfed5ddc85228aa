/*
 * GridView that reports the full height of all its rows when measured, so it shows every row
 * rather than scrolling within a limited height; only onMeasure differs from the base class.
 */
package org.cocos2dx.lua.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

public class GiftGridView extends GridView {
    public GiftGridView(Context context) {
        super(context);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GiftGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measure with the largest AT_MOST height so that all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for size, because its top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
