/*
 * Shows one supporter head image inside a framed background. The first item in a list gets a
 * resized frame, and any other gets the standard frame on its inner background view. A missing
 * path falls back to a bundled placeholder, and a local path is loaded through Picasso.
 */
package org.cocos2dx.lua.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.cocos2dx.lua.utils.ResUtil;

public class SupporRoleView extends LinearLayout {

    private View root;
    private Context context;
    private ImageView headBg;
    private ImageView headIv;
    private RelativeLayout headLl;

    public SupporRoleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SupporRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    private void init() {
        root = LayoutInflater.from(context).inflate(R.layout.view_suppot_role, this);

        headIv = root.findViewById(R.id.role_head_iv);
        headLl =  root.findViewById(R.id.ll_role);
        headBg =  root.findViewById(R.id.iv_role_bg);

    }

    /**
     * Meant to be called once on a fresh view, because neither branch undoes what the other sets.
     */
    public void update(int index, String imageUrl) {

        if (index == 0) {
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.role_size_width);
            int height=getContext().getResources().getDimensionPixelOffset(R.dimen.role_size_height);

            // The cast requires headLl's parent in the inflated layout to be a LinearLayout.
            // getDimensionPixelOffset truncates the resource values to whole pixels.
            LinearLayout.LayoutParams fristLayoutParams= (LayoutParams) headLl.getLayoutParams();
            fristLayoutParams.width=width;
            fristLayoutParams.height=height;
            headLl.setLayoutParams(fristLayoutParams);
            ResUtil.set_view_background(context, headLl, "top1.png");
        } else {
            ResUtil.set_view_background(context, headBg, "zhubo_touxiang.png");
        }

        if(TextUtils.isEmpty(imageUrl)||imageUrl.equals("NULL")){
            ResUtil.set_Image_View(getContext(),headIv,"tempHead.png","tempHead.png");
        }else {
            String url=new File(imageUrl).getPath();
            String realPath="file://"+url;
            Picasso.with(getContext())
                    .load(realPath)
                    .into(headIv);
        }

    }


}
