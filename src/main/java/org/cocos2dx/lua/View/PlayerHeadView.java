/*
 * Builds and shows a popup card for one player. The constructor inflates the layout into a
 * fixed-size PopupWindow and caches its child views. setData fills the photo, costume image, name,
 * title, gender and role chips, and the show overloads place the window relative to an anchor view
 * or a screen point. Role chips are RoleView children split across three containers by group
 * index, and updateRoleView later moves the highlight among them by tag. show only positions the
 * window, so what appears is whatever setData last wrote.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.model.TXCosPlayParam;
import org.cocos2dx.lua.model.TXPlayerInfo;
import org.cocos2dx.lua.utils.ResUtil;
import org.cocos2dx.lua.utils.ScreenUtils;

public class PlayerHeadView implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private Context context;
    private View popupView;
    private LinearLayout ll_player_detail_jubao;
    private LinearLayout ll_player_gift;
    private LinearLayout ll_player_detail;
    private LinearLayout ll_player_good_person;
    private LinearLayout ll_player_wolf;
    /**
     * Popup size in pixels, read from dimension resources in onCreate; height also decides in show
     * whether the card must open upward. xOffset and yOffset are re-read on every positioned show,
     * and yOffset is then overwritten there.
     */
    private int width;
    private int height;
    private int xOffset;
    private int yOffset;
    private LinearLayout ll_player_message_1;
    /**
     * Two alternative arrow images: sanjiao goes with a card placed to the right of the point,
     * sanjiao_2 with a card placed to its left; show makes exactly one of them visible.
     */
    private ImageView sanjiao;
    private ImageView sanjiao_2;
    private LinearLayout ll_player_other;
    private TextView tv_player_chenghao;
    private ImageView iv_player_gender;
    private LinearLayout ll_player_message_2;
    private TextView tv_player_message_chenghao;
    private TextView tv_player_name;
    private ImageView iv_player_photo;
    private TextView tv_player_gender;
    private Button btn_player_add;

    private ImageView iv_player_cos;


    /**
     * Everything is built eagerly, so all cached view fields are set once the constructor returns.
     */
    public PlayerHeadView(Context context) {
        this.context = context;
        onCreate();
    }

    private void onCreate() {
        popupView = LayoutInflater.from(context).inflate(R.layout.view_player_detail, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets taps outside
        // the card and the back key dismiss it, including on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Float dimensions are truncated to int, and these sizes replace the WRAP_CONTENT sizes
        // given to the PopupWindow constructor.
        width = (int) context.getResources().getDimension(R.dimen.player_popup_width);
        height = (int) context.getResources().getDimension(R.dimen.player_popup_height);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        // initView must run before initOnClickListener, which dereferences the fields initView
        // assigns.
        initView();
        initOnClickListener();
    }


    private void initView() {

        iv_player_cos = popupView.findViewById(R.id.iv_player_cos);

        ll_player_detail_jubao = popupView.findViewById(R.id.ll_player_detail_jubao);
        ll_player_gift = popupView.findViewById(R.id.ll_player_gift);
        ll_player_detail = popupView.findViewById(R.id.ll_player_detail);
        ll_player_message_1 = popupView.findViewById(R.id.ll_player_message_1);

        tv_player_chenghao = popupView.findViewById(R.id.tv_player_chenghao);
        tv_player_gender = popupView.findViewById(R.id.tv_player_gender);
        iv_player_gender = popupView.findViewById(R.id.iv_player_gender);
        ll_player_message_2 = popupView.findViewById(R.id.ll_player_message_2);
        tv_player_message_chenghao = popupView.findViewById(R.id.tv_player_message_chenghao);
        tv_player_name = popupView.findViewById(R.id.tv_player_name);
        iv_player_photo = popupView.findViewById(R.id.iv_player_photo);

        ImageView iv_detail = popupView.findViewById(R.id.iv_detail);
        ImageView iv_gift = popupView.findViewById(R.id.iv_gift);
        ResUtil.setGrayResoure(context, iv_detail, "details.png");
        ResUtil.setGrayResoure(context, iv_gift, "gift_1.png");

        ImageView iv_player_photo_bg = popupView.findViewById(R.id.iv_player_photo_bg);
        ResUtil.set_Image_View(context, iv_player_photo_bg, "zhubo_touxiang.png", "zhubo_touxiang.png");

        ll_player_wolf = popupView.findViewById(R.id.ll_player_role_wolf);
        ll_player_good_person = popupView.findViewById(R.id.ll_player_role_good_person);
        ll_player_other = popupView.findViewById(R.id.ll_player_role_other);
        sanjiao = popupView.findViewById(R.id.sanjiao);
        sanjiao_2 = popupView.findViewById(R.id.iv_sanjiao_2);
        btn_player_add = popupView.findViewById(R.id.btn_player_add);
    }


    private void initOnClickListener() {
        ll_player_detail_jubao.setOnClickListener(this);
        ll_player_gift.setOnClickListener(this);
        ll_player_detail.setOnClickListener(this);
        btn_player_add.setOnClickListener(this);
    }

    /**
     * Requires a non-null info object whose role array is also non-null, since fillRoleView passes
     * it to Arrays.asList.
     */
    public void setData(TXPlayerInfo txPlayerInfo) {

        TXCosPlayParam txCosPlayParam = txPlayerInfo.getCosPlayUrl();
        if (txCosPlayParam != null && !TextUtils.isEmpty(txCosPlayParam.getDir())) {
            String url = "file:///android_asset/" + txCosPlayParam.getDir() + "/" + txCosPlayParam.getName() + "." + txCosPlayParam.getStyle();
            Picasso.with(context).load(url).into(iv_player_cos);
        }


        if (TextUtils.isEmpty(txPlayerInfo.getPlayerUrl()) || txPlayerInfo.getPlayerUrl().equals("NULL")) {
            ResUtil.set_Image_View(context, iv_player_photo, "tempHead.png", "tempHead.png");
        } else {
            String url = new File(txPlayerInfo.getPlayerUrl()).getPath();
            String realPath = "file://" + url;
            Picasso.with(context)
                    .load(realPath)
                    .into(iv_player_photo);
        }
        tv_player_name.setText(txPlayerInfo.getName());
        if (TextUtils.isEmpty(txPlayerInfo.getWearTitle())) {
            tv_player_message_chenghao.setText("暂无称号");
        } else {
            tv_player_message_chenghao.setText(txPlayerInfo.getWearTitle());
        }
        // Only gender 0 takes the first label and icon; every other value takes the second pair.
        if (txPlayerInfo.getGender() == 0) {
            tv_player_gender.setText("男");
            ResUtil.set_Image_View(context, iv_player_gender, "icon_nan.png", "icon_nan.png");
        } else {
            tv_player_gender.setText("女");
            ResUtil.set_Image_View(context, iv_player_gender, "icon_nv.png", "icon_nv.png");
        }

        // Chips are appended without clearing the containers first, so each setData call adds
        // another set.
        fillRoleView(txPlayerInfo);
    }

    /**
     * Group index i selects both the chip style and the container. Every tag in a group becomes
     * one RoleView, so roles {{3,4},{7}} add two chips to the wolf container and one to the
     * good-person container. Groups at index 3 or above are built but never attached.
     */
    private void fillRoleView(TXPlayerInfo txPlayerInfo) {
        List<int[]> roleGroups = Arrays.asList(txPlayerInfo.getRole());
        for (int i = 0; i < roleGroups.size(); i++) {
            int[] roleTags = roleGroups.get(i);
            for (int j = 0; j < roleTags.length; j++) {
                RoleView roleView = new RoleView(context);
                roleView.fillView(i, roleTags[j], txPlayerInfo.getUid(),txPlayerInfo.getCur_role());
                if (i == 0) {//狼
                    ll_player_wolf.addView(roleView);
                } else if (i == 1) {//好人
                    ll_player_good_person.addView(roleView);
                } else if (i == 2) {//第三方
                    ll_player_other.addView(roleView);
                }
            }
        }
    }

    /**
     * Highlights every chip whose tag equals roleTag and clears all others, across all three
     * containers. It assumes every child is a RoleView tagged by fillView.
     */
    public void updateRoleView(int roleTag) {
        int wolfCount = ll_player_wolf.getChildCount();
        int personCount = ll_player_good_person.getChildCount();
        int otherCount = ll_player_other.getChildCount();
        for (int i = 0; i < wolfCount; i++) {
            RoleView roleView = (RoleView) ll_player_wolf.getChildAt(i);
            // getTag returns the Integer boxed in RoleView.fillView, and roleTag is boxed for
            // equals, so this compares values rather than references.
            if (roleView.getTag().equals(roleTag)) {
                roleView.updateView(true);
            } else {
                roleView.updateView(false);
            }
        }
        for (int i = 0; i < personCount; i++) {
            RoleView roleView = (RoleView) ll_player_good_person.getChildAt(i);
            if (roleView.getTag().equals(roleTag)) {
                roleView.updateView(true);
            } else {
                roleView.updateView(false);
            }
        }
        for (int i = 0; i < otherCount; i++) {
            RoleView roleView = (RoleView) ll_player_other.getChildAt(i);
            if (roleView.getTag().equals(roleTag)) {
                roleView.updateView(true);
            } else {
                roleView.updateView(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the card just to the right of the anchor view, with its top aligned to the anchor's
     * top on screen.
     */
    public void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth(), location[1]);
    }

    /**
     * location holds design coordinates; the rest of this method converts them to pixels and
     * chooses the side and height of the card.
     */
    public void show(View view, int[] location) {
        int x = location[0];
        int y = location[1];
        // The point (0,0) is treated as no position, and the card is centered in the window
        // instead.
        if (x == 0 && y == 0) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            int[] p = new int[2];
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // location is given in 720x1280 design coordinates with the origin at the bottom
            double xp = (outMetrics.widthPixels / 720.00);
            double yp = (outMetrics.heightPixels / 1280.00);
            int width = (int) context.getResources().getDimension(R.dimen.player_popup_width);

            // Example on a 1080x1920 screen: xp and yp are 1.5, so location (200,400) gives
            // p[0]=300 and temp=600, and flipping the y axis gives p[1]=1920-600=1320.
            p[0] = (int) (x * xp);
            int temp = (int) (y * yp);
            p[1] = outMetrics.heightPixels - temp;

            int[] pos = new int[2];
            int h = ScreenUtils.getScreenHeight(context);
            int w = ScreenUtils.getScreenWidth(context);
            // MeasureSpec 0 means UNSPECIFIED, so the content reports its natural width
            // independent of the fixed popup size.
            popupView.measure(0, 0);
            popupView.getMeasuredHeight();
            int mPopupWidth = popupView.getMeasuredWidth();

            boolean isNeedShowUp = false;
            // The card opens upward when the space below the point, measured with ScreenUtils'
            // height, is smaller than the popup height. With h=1920, p[1]=1320 and height=700, 600
            // < 700, so it opens upward.
            if ((h - p[1]) < height) {
                isNeedShowUp = true;
            }

            xOffset = (int) context.getResources().getDimension(R.dimen.player_popup_x_offset);
            yOffset = (int) context.getResources().getDimension(R.dimen.player_popup_y_offset);


            // Continuing the example: pos[1]=|1320-700|=620, which is positive, so the top becomes
            // 700 and yOffset 80. Had p[1]-height been negative, the absolute value would be used
            // unchanged as the top.
            if (isNeedShowUp) {
                pos[0] = w - mPopupWidth;
                pos[1] = Math.abs(p[1] - height);
                if (p[1] - height > 0) {
                    pos[1] += 80;
                    yOffset = 80;
                } else {
                    yOffset = pos[1];
                }
            } else {
                pos[0] = w - mPopupWidth;
                pos[1] = p[1] - 80;
            }

            // The 300 threshold compares scaled pixels. Past it, the card is moved left by its own
            // width plus xOffset; otherwise it starts xOffset to the right of the point.
            if (p[0] > 300) {
                sanjiao.setVisibility(View.GONE);
                sanjiao_2.setVisibility(View.VISIBLE);
                p[0] = p[0] - width - xOffset;
            } else {
                sanjiao.setVisibility(View.VISIBLE);
                sanjiao_2.setVisibility(View.GONE);
                p[0] = p[0] + xOffset;
            }


            mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, p[0], pos[1]);
            // The last argument equals p[1], the anchor's screen y, which the arrow is aligned to
            // after layout.
            updateJantouLocation(isNeedShowUp, p[0], outMetrics.heightPixels - temp);
        }
    }

    /**
     * Fresh layout params are installed on whichever arrow is visible. A one-shot global-layout
     * listener then reads where the arrow actually landed and sets its bottom margin to line it up
     * with y.
     */
    private void updateJantouLocation(final boolean isUp, final int x, final int y) {


        if (sanjiao.getVisibility() == View.VISIBLE) {
            // The listener closes over this same params object, so changing its margins after
            // setLayoutParams takes effect on the requestLayout call below.
            final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sanjiao.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] p = new int[2];
                    sanjiao.getLocationOnScreen(p);
                    // Under ALIGN_PARENT_BOTTOM a bottom margin lifts the view. If the arrow's top
                    // lands at 1360 and y is 1320, the margin becomes 40 and lifts it 40 px; a
                    // negative result lowers it instead.
                    int yoffset = p[1] - y;
                    param.setMargins(0, 0, -5, yoffset);
                    sanjiao.requestLayout();
                    // The listener removes itself after its first run, so later layouts keep this
                    // margin. removeOnGlobalLayoutListener exists only from API 16, and older
                    // versions use the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sanjiao.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        sanjiao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });

            sanjiao.setLayoutParams(param);
        }


        if (sanjiao_2.getVisibility() == View.VISIBLE) {
            final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            sanjiao_2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int[] p = new int[2];
                    sanjiao_2.getLocationOnScreen(p);
                    int yoffset = p[1] - y;
                    param.setMargins(-5, 0, 0, yoffset);
                    sanjiao_2.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        sanjiao_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        sanjiao_2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });
            // Placing sanjiao_2 to the right of the content block puts it on the card's right
            // edge, facing a point that lies to the right of the card.
            param.addRule(RelativeLayout.RIGHT_OF, R.id.ll_content);
            sanjiao_2.setLayoutParams(param);

        }

    }


    /**
     * Only hides the window; the same PopupWindow and its filled views stay in place and can be
     * shown again.
     */
    public void dimiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
