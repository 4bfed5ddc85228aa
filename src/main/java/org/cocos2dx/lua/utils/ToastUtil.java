/*
 * Shows toasts through one static helper that is configured once with the application context.
 * isToastShow gates every show method. showLong(CharSequence) and show(CharSequence) build a
 * custom rounded, semi-transparent black view and cancel the previous custom toast. The other
 * overloads use plain Toast.makeText and do not cancel anything.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast统一管理类
 */

public class ToastUtil {
    /**
     * Fixed user-facing message texts that callers pass to the show methods.
     */
    public static final String NO_SDCARD = "检测不到SD卡";
    public static final String SDCARD_NOT_ENOUGH = "SD卡容量不足";
    public static final String CONNECT_TIME_OUT = "连接超时！";
    public static final String SERVICE_ERROR = "服务器异常，请重试";
    public static final String REQUEST_ERROR = "请求数据异常，请重试！";
    public static final String DATA_RETURN_ERROR = "服务端数据格式错误！";
    public static final String PARSE_ERROR = "数据解析异常，请重试！";
    public static final String CLICK_FREQUENT = "点击操作过于频繁！";
    public static final String WAIT_DEVELOPE = "敬请期待！";
    public static final String NO_INTERNET = "当前无网络连接！";
    public static final String DOWNLOAD_ERROR = "下载失败，请重试！";
    public static final String AUTH_CODE_FAILURE = "验证码获取失败！";
    public static final String LOGIN_REQUEST = "请先登录！";

    /**
     * Set only by initContext; must be set before any show method runs.
     */
    private static Context context;
    /**
     * The last custom toast, kept so the next custom show can cancel it and only one is visible at
     * a time.
     */
    private static Toast toast;
    /**
     * Global switch; when false every show method returns without displaying anything.
     */
    public static boolean isToastShow = true;

    public static void initContext(Context context) {
        // Stores the application context rather than the passed one, so the static field does not
        // keep the caller's context alive.
        ToastUtil.context = context.getApplicationContext();
    }

    /**
     * Throws even when called reflectively, since the class only offers static members.
     */
    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(CharSequence message) {
        if (isToastShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int message) {
        if (isToastShow)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void showLong(int message) {
        if (isToastShow)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(int message, int duration) {
        if (isToastShow)
            Toast.makeText(context, message, duration).show();
    }

    private static void show(CharSequence message, int duration) {

        if (isToastShow) {
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(context);
            LinearLayout ll = new LinearLayout(context);

            // Sizes are given in dp and passed through DrawUtil.dip2px; the eight radii are an x
            // and y radius for each of the four corners, all 18 dp.
            int radius = DrawUtil.dip2px(18);
            float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
            ShapeDrawable shpDraw = new ShapeDrawable(roundRectShape);
            // DST_IN keeps the shape's colour but multiplies its alpha by the filter colour's
            // alpha, giving a translucent black background.
            shpDraw.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#AA000000"), PorterDuff.Mode.DST_IN));

            TextView toastView = new TextView(context);
            // Fixed 36 dp height with content width, padded 30 dp on each side so short messages
            // still form a pill shape.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DrawUtil.dip2px(36));
            toastView.setPadding(DrawUtil.dip2px(30), 0, DrawUtil.dip2px(30), 0);
            toastView.setTextColor(Color.WHITE);
            toastView.setGravity(Gravity.CENTER);
            toastView.setTextSize(16);
            toastView.setText(message);
            ll.addView(toastView, lp);
            ll.setBackgroundDrawable(shpDraw);
            toast.setDuration(duration);
            toast.setView(ll);
            toast.show();
        }
    }
}
