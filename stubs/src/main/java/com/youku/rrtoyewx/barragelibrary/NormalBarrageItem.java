/*
 * Stand-in for the barrage (danmu) library's text item (the library is not served by a
 * registry): a text line on a background, made by its builder.
 */
package com.youku.rrtoyewx.barragelibrary;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class NormalBarrageItem extends BaseBarrageItem {
    private final TextView view;

    private NormalBarrageItem(TextView view) {
        this.view = view;
    }

    @Override
    View getView() {
        return view;
    }

    public static class BarrageItemBuilder {
        private int textSize;
        private String content;
        private int bgRes;
        private int color;
        private int speed;
        private int padding;
        private Interpolator interpolator;

        public BarrageItemBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public BarrageItemBuilder contentStr(String content) {
            this.content = content;
            return this;
        }

        public BarrageItemBuilder bgRsd(int bgRes) {
            this.bgRes = bgRes;
            return this;
        }

        public BarrageItemBuilder color(int color) {
            this.color = color;
            return this;
        }

        public BarrageItemBuilder speed(int speed) {
            this.speed = speed;
            return this;
        }

        public BarrageItemBuilder paddingSize(int padding) {
            this.padding = padding;
            return this;
        }

        public BarrageItemBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public NormalBarrageItem create(Context context) {
            TextView text = new TextView(context);
            text.setText(content);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setTextColor(color);
            text.setBackgroundResource(bgRes);
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setSingleLine();
            NormalBarrageItem item = new NormalBarrageItem(text);
            item.speed = speed;
            item.interpolator = interpolator;
            return item;
        }
    }
}
