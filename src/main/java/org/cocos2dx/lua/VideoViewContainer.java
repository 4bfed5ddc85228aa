/*
 * A RelativeLayout that holds one video SurfaceView in an inner frame, together with a switch
 * button and a background image, and flips between a full-screen layout and a small embedded one.
 * init reads the screen size once into both mWidth/mHeight and screenWidth/screenHeight. The
 * setters may later overwrite mWidth, mHeight, x and y, and setToSmallView scales those against a
 * 720-wide design space. setToFullView and setToSmallView only edit layout params, so a
 * requestLayout must follow them for the change to show, as the touch handler does.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lg.wolf48.R;
import com.squareup.picasso.Picasso;

import org.cocos2dx.lua.model.MsgEvent;
import org.cocos2dx.lua.utils.ResUtil;
import org.greenrobot.eventbus.EventBus;

public class VideoViewContainer extends RelativeLayout{
	private View rootView;
	private RelativeLayout idolLayout;
	private FrameLayout container;
	private ImageView switchIv;
	/**
	 * Start as screen pixels but can be reset through the setters; setToSmallView reads them as
	 * the box size in 720-wide design units.
	 */
	protected int mWidth;
	protected int mHeight;
	/**
	 * Both offsets start from the same live_container_margin_top dimension; setX and setY replace
	 * them.
	 */
	private int x;
	private int y;
	/**
	 * Fixed at construction and used as the reference size for all scaling in setToSmallView.
	 */
	private int screenWidth;
	private int screenHeight;

	private ImageView iv_container;

	public VideoViewContainer(Context context) {
		super(context);
		init();
	}

	public VideoViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public VideoViewContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void init(){
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// On KitKat and later the real size, including system bars, is read; older versions use
		// getMetrics, which may leave them out.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
		    Display display = wm.getDefaultDisplay(); 
		    display.getRealMetrics(outMetrics); 
		} else { 
		    wm.getDefaultDisplay().getMetrics(outMetrics); 
		}
		
		mWidth = outMetrics.widthPixels;
		mHeight = outMetrics.heightPixels;

		screenWidth = mWidth;
		screenHeight = mHeight;

		Log.d("Video","width :" + mWidth + " height :" + mHeight);
		
		x = getContext().getResources().getDimensionPixelOffset(R.dimen.live_container_margin_top);
		y = getContext().getResources().getDimensionPixelOffset(R.dimen.live_container_margin_top);
		// Inflating with this as the root attaches the layout and returns this, so rootView is the
		// container itself and its params come from its parent.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_container, this);
		idolLayout = (RelativeLayout) rootView.findViewById(R.id.rl_idol);
		container = (FrameLayout) rootView.findViewById(R.id.container1);
		switchIv = (ImageView) rootView.findViewById(R.id.video_switch);


		iv_container  = (ImageView) rootView.findViewById(R.id.iv_container);
		
		ResUtil.set_Image_View(getContext(), switchIv, "full_btn.png","full_btn.png");;
		switchIv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN acts, and returning true consumes the whole gesture; event code
				// 0 tells EventBus listeners the view went full screen.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setToFullView();
					requestLayout();
					
					EventBus.getDefault().post(new MsgEvent(0));
				}
				
				return true;
			}
		});
	}
	
	public void setContainerVISIBLE(boolean isVISIBLE){
		SurfaceView surfaceView = null;
		// The first child of the frame is cast to SurfaceView; with an empty frame only idolLayout
		// is toggled.
		if(container.getChildCount() > 0){
			surfaceView = (SurfaceView) container.getChildAt(0);
		}
		if(isVISIBLE){
			idolLayout.setVisibility(View.VISIBLE);
			if(surfaceView!=null){
				surfaceView.setVisibility(View.VISIBLE);
			}
		}else{
			idolLayout.setVisibility(View.GONE);
			if(surfaceView!=null){
				surfaceView.setVisibility(View.GONE);
			}
		}
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public void addVideoView(SurfaceView surfaceV){
		// Clearing first keeps at most one child, which is the index-0 view setContainerVISIBLE
		// expects.
		container.removeAllViews();
		container.addView(surfaceV);
	}
	
	
	public final void stripSurfaceView(SurfaceView surfaceV){
		container.removeView(surfaceV);
	}
	
	public final void removeAllView(){
		container.removeAllViews();
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setToFullView(){
		rootView.setClickable(true);
		switchIv.setVisibility(View.GONE);
		iv_container.setVisibility(View.GONE);
		// The frame sits in this RelativeLayout, so its params are RelativeLayout.LayoutParams;
		// zero margins let it fill the root.
		RelativeLayout.LayoutParams containerParam = (LayoutParams) container.getLayoutParams();//母布局参数

		containerParam.setMargins(0, 0,0,0);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		
		// The cast needs a FrameLayout parent, or it throws ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
		layoutParams.setMargins(0, 0,0,0);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

	}

	public void setToSmallView(){
		rootView.setClickable(false);
		switchIv.setVisibility(View.VISIBLE);
		iv_container.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams containerParam = (LayoutParams) container.getLayoutParams();//母布局参数

		int top = (int) getContext().getResources().getDimension(R.dimen.container_top);
		int right  = (int) getContext().getResources().getDimension(R.dimen.container_offset);

		// The inner frame is inset by container_offset on the left, right and bottom and by
		// container_top at the top.
		containerParam.setMargins(right, top,right,right);


		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		// Scale factors from the 720x1280 design size; a 1080x1920 screen gives 1.5 for both.
		double widthRadio = screenWidth / 720.0;
		double heightRadio = screenHeight / 1280.0;
		Log.d("LuaBridge", "widthRadio = " + widthRadio + "  heightRadio = " + heightRadio);

		top = (int) (outMetrics.heightPixels - heightRadio * (mHeight + y)) + 20;
		right = (int) (widthRadio * x) + 18;

		if (top <= 0){
			top = getContext().getResources().getDimensionPixelOffset(R.dimen.live_container_margin_top);
		}

		layoutParams.setMargins(0, top,0, 0);
		layoutParams.width = (int) (mWidth * widthRadio) - 20;

		layoutParams.height = (int) (mHeight * heightRadio);

		// Screen height in 720-wide design units with integer truncation: 1920 * 720 / 1080 = 1280
		// for a 1080x1920 screen.
		int h = screenHeight * 720 / screenWidth;

		// Top margin so the box ends y design units above the bottom: h = 1280, y = 100 and
		// mHeight = 400 give 1920 * 780 / 1280 = 1170 px; it goes negative when y + mHeight
		// exceeds h.
		int t = screenHeight * (h - y - mHeight) / h;

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, t,0, 0);
		// Here mWidth and mHeight act as design sizes, so they should be set through the setters
		// before this call. On a 1080-wide screen, mWidth = 600 gives 900 px.
		layoutParams.width = screenWidth * mWidth / 720;
		// Same scale as the margin: 1920 * 400 / 1280 = 600 px, so with the example above the box
		// spans 1170 to 1770.
		layoutParams.height = screenHeight * mHeight / h;


	}


	public void updateContainerBg(String url)
	{
		// The url is a path relative to the res folder inside the app's assets.
		Picasso.with(getContext()).load("file:///android_asset/res/" + url).into(iv_container);

	}

}
