/*
 * Stand-in for the barrage (danmu) library's view (the library is not served by a registry): once
 * started, each added item enters at the right edge on the next row and moves across to the left,
 * where it is removed; items added before start wait for it, and reset clears everything.
 */
package com.youku.rrtoyewx.barragelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BarrageView extends FrameLayout {
    private static final int FRAME_MS = 16;

    private final List<BaseBarrageItem> waiting = new ArrayList<>();
    private boolean started;
    private int row;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        started = true;
        for (BaseBarrageItem item : waiting) {
            show(item);
        }
        waiting.clear();
    }

    public void reset() {
        started = false;
        waiting.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
    }

    public void addItemList(List<BaseBarrageItem> items) {
        if (!started) {
            waiting.addAll(items);
            return;
        }
        for (BaseBarrageItem item : items) {
            show(item);
        }
    }

    private void show(BaseBarrageItem item) {
        final View view = item.getView();
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = Math.max(1, view.getMeasuredHeight());
        int rows = Math.max(1, getHeight() / height);
        view.setTranslationY((row++ % rows) * height);
        view.setTranslationX(getWidth());
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.animate().translationX(-width)
                .setDuration((long) FRAME_MS * (getWidth() + width) / Math.max(1, item.speed))
                .setInterpolator(item.interpolator)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                })
                .start();
    }
}
