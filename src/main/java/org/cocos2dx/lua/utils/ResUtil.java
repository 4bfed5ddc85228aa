/*
 * Loads images from the APK assets under one folder and applies them to Android views, with
 * helpers to scale and grey out bitmaps. set_btn_image also wires a touch listener that swaps
 * between a normal and a pressed image and posts a MsgEvent through the default EventBus on press.
 * Load failures are printed and swallowed, leaving the view's current image or background
 * unchanged.
 */
package org.cocos2dx.lua.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lua.model.MsgEvent;
import org.greenrobot.eventbus.EventBus;

public class ResUtil {
    /**
     * Asset folder prefix joined to every file name passed to the set_* methods.
     */
    final public static String Files = "res/ui_v3/idol_live/";


    /**
     * nFile is the normal image and cFile the pressed one, both relative to Files; btnTag is
     * forwarded in the MsgEvent so the receiver knows which button was pressed.
     */
    static public void set_btn_image(final Context mContext, final ImageButton btn, final String nFile, final String cFile,final int btnTag) {
        try {
            InputStream is = mContext.getAssets().open(Files+nFile);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            btn.setImageBitmap(bmp);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the pressed image is shown and MsgEvent(1, btnTag) is posted; release
                // or cancel restores the normal image, so a drag off the button still resets it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        InputStream is = mContext.getAssets().open(Files+cFile);
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        btn.setImageBitmap(bmp);
                        is.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new MsgEvent(1,btnTag));
                }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    try {
                        InputStream is = mContext.getAssets().open(Files+nFile);
                        Bitmap bmp = BitmapFactory.decodeStream(is);
                        btn.setImageBitmap(bmp);
                        is.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // and any click listener still run.
                return false;
            }
        });
    }

    static public void set_Image_View(final Context mContext, final ImageView iView, final String ImgUrl,final String nImgUrl) {
        try {
            InputStream is = mContext.getAssets().open(Files+ImgUrl);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            iView.setImageBitmap(bmp);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前背景图片
     * @param mContext 参数上下文
     * @param ImgUrl 一般为加载当前选择的图片位置为src
     *
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static public void set_view_background(Context mContext, View iView, String ImgUrl) {
        // Passes the full asset path, since loadImageFromAsserts does not add the Files prefix
        // itself.
        Drawable drawable = loadImageFromAsserts(mContext, Files+ImgUrl);
        if (drawable != null)
            iView.setBackground(drawable);
    }

    /**
     * fileName is a full asset path; returns null on any failure, including an OutOfMemoryError
     * while decoding, so callers must check for null.
     */
    static public Drawable loadImageFromAsserts(Context ctx, String fileName) {
        Drawable d = null; // Drawable
        AssetManager am = null; // 资源管理器
        InputStream is = null; // 输入流
        am = ctx.getResources().getAssets();
        try {
            is = am.open(fileName);
            d = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException ex) {
            if (ex != null)
                ex.printStackTrace();
        } catch (OutOfMemoryError ex) {

            if (ex != null)
                ex.printStackTrace();
        } catch (Exception ex) {

            if (ex != null)
                ex.printStackTrace();
        }
        return d;
    }

    /**
     * Scales up so the result is at least height pixels tall, never down: the factor is max(1,
     * height / bmp height). For a 100x50 bitmap, height 200 gives factor 4 and 400x200, while
     * height 25 gives factor 1 and an unchanged 100x50 copy; a null bitmap returns null.
     */
    static public Bitmap upImageSize(Context context, Bitmap bmp, int height) {
        Bitmap ret = null;
        if (bmp != null) {
            float screenDensity = 1;
            float imgDensity = (float)height / bmp.getHeight();
            int backWidth = 0;
            int backHeight = 0;
            if (screenDensity > imgDensity) {
                float times =  screenDensity;
                backWidth = (int)(bmp.getWidth() * times);
                backHeight = (int)(bmp.getHeight() * times);
            } else if (screenDensity <= imgDensity) {
                float times = imgDensity;
                backWidth = (int)(bmp.getWidth() * times);
                backHeight = (int)(bmp.getHeight() * times);
            }
            ret = Bitmap.createScaledBitmap(bmp, backWidth, backHeight, true);
        }
        return ret;
    }

    /**
     * The stream is closed before conversion, since the decoded bitmap no longer needs it.
     */
    static public void setGrayResoure(final Context mContext, final ImageView iView, final String ImgUrl){
        try {
            InputStream is = mContext.getAssets().open(Files+ImgUrl);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            iView.setImageBitmap(bitmap2Gray(bmp));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size through a zero-saturation
     * colour matrix, so the input bitmap is left unchanged and a grey copy is returned.
     */
    public static Bitmap bitmap2Gray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
    }
}
