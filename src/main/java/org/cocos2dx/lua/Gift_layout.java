/*
 * A swipeable ViewFlipper of gift pages, each inflated with eight item slots from JSON data, that
 * lets the user select at most one item across all pages. The parallel id arrays map a slot number
 * 0 to 7 to the views of that slot. The selection lives in select_tag and select_view, and it
 * drives the enabled state and image of an external send button. setPLayout must be called before
 * initView, and initView before any tap, because both read the send button. Horizontal flings turn
 * the pages.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lg.wolf48.R;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gift_layout extends ViewFlipper implements View.OnTouchListener{
	/**
	 * Both constructors set mLayout to this, so every access through mLayout reaches this same
	 * instance.
	 */
	private Gift_layout mLayout = null;
	private Context mContext = null;
	/**
	 * Each of these arrays holds eight ids, and index i in every one of them refers to the same
	 * slot. Code elsewhere relies on there being exactly eight slots, through the page size of 8
	 * and tag%8.
	 */
	private int btns[] =
		{
			R.id.imageButton0,
			R.id.imageButton1,
			R.id.imageButton2,
			R.id.imageButton3,
			R.id.imageButton4,
			R.id.imageButton5,
			R.id.imageButton6,
			R.id.imageButton7
		};
	private int simg[] = 
	{
			R.id.select_button0,
			R.id.select_button1,
			R.id.select_button2,
			R.id.select_button3,
			R.id.select_button4,
			R.id.select_button5,
			R.id.select_button6,
			R.id.select_button7
	};
	private int info_layouts[] = 
	{
			R.id.info_layout_0,
			R.id.info_layout_1,
			R.id.info_layout_2,
			R.id.info_layout_3,
			R.id.info_layout_4,
			R.id.info_layout_5,
			R.id.info_layout_6,
			R.id.info_layout_7
	};
	private int info_counts[] = 
	{
		R.id.info_count_0,
		R.id.info_count_1,
		R.id.info_count_2,
		R.id.info_count_3,
		R.id.info_count_4,
		R.id.info_count_5,
		R.id.info_count_6,
		R.id.info_count_7
	};
	private int info_names[] = 
	{
			R.id.info_name_0,
			R.id.info_name_1,
			R.id.info_name_2,
			R.id.info_name_3,
			R.id.info_name_4,
			R.id.info_name_5,
			R.id.info_name_6,
			R.id.info_name_7
	};
	private int info_prices[] = 
	{
			R.id.info_price_0,
			R.id.info_price_1,
			R.id.info_price_2,
			R.id.info_price_3,
			R.id.info_price_4,
			R.id.info_price_5,
			R.id.info_price_6,
			R.id.info_price_7
	};
	private int info_price_types[] = 
	{
			R.id.info_price_type_0,
			R.id.info_price_type_1,
			R.id.info_price_type_2,
			R.id.info_price_type_3,
			R.id.info_price_type_4,
			R.id.info_price_type_5,
			R.id.info_price_type_6,
			R.id.info_price_type_7
	};
	/**
	 * -1 means nothing is selected. Otherwise it holds the selected item's index in the JSON data,
	 * which is the page number times 8 plus the slot number.
	 */
	private int select_tag = -1;
	private View select_view = null;
	/**
	 * This is the container that holds the send button. It is supplied by setPLayout and read by
	 * initView.
	 */
	private FrameLayout extLayout = null;
	ImageButton sendBtn = null;
	Typeface typeface = null;

	public Gift_layout(Context context)
	{
		super(context);
		this.mLayout = this;
		this.mContext = context;
		mDetector = new GestureDetector(context, new simpleGestureListener());
		this.setOnTouchListener(this);
		typeface = Typeface.createFromAsset(this.mContext.getAssets(), "res/font/fangzhengcuyuan.TTF");
	}

	public Gift_layout(Context context, AttributeSet set)
	{
		super(context, set);
		this.mContext = context;
		this.mLayout = this;
		mDetector = new GestureDetector(context, new simpleGestureListener());
		this.setOnTouchListener(this);
		typeface = Typeface.createFromAsset(this.mContext.getAssets(), "res/font/fangzhengcuyuan.TTF");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	public boolean initView() 
	{
		// This throws if setPLayout has not yet been called. It clears the selection and hides the
		// old marker so that the button starts disabled.
		sendBtn = (ImageButton) extLayout.findViewById(R.id.gift_action_btns_3);
		this.mLayout.select_tag = -1;
		if(this.mLayout.select_view != null)
		{
			this.mLayout.select_view.setVisibility(View.INVISIBLE);
		}
		setBtnStatus(false);
		return true;
	}

	public void unInitView()
	{
	}

	/**
	 * Swaps the button image for its enabled or disabled state. If the image fails to load, the
	 * error is only logged and the enabled state is still applied.
	 */
	public void setBtnStatus(boolean bEnable)
	{
		String bDir;
		if(bEnable)
		{
			bDir = "anniu-1.png";
		}
		else
		{
			bDir = "anniu-2.png";
		}

		try {  
			InputStream is = mContext.getAssets().open("res/ui_v3/idol_live/" + bDir);  
			Bitmap bmp = BitmapFactory.decodeStream(is);  
			sendBtn.setImageBitmap(bmp);  
			is.close();  
		} catch(Exception e) {  
			e.printStackTrace();
		}
		sendBtn.setEnabled(bEnable);
	}

	/**
	 * Appends one page for page number nPage. For example, with nPage 1 and ten items, slots 0 and
	 * 1 show items 8 and 9, and slots 2 to 7 (indexes 10 to 15) are hidden. An exception stops
	 * filling the remaining slots, but the page stays added and true is still returned.
	 */
	public boolean addImgView(int nPage, JSONArray jaData) 
	{
		LayoutInflater action_layoutInflater = LayoutInflater.from(mContext);
		LinearLayout gift_view = (LinearLayout)action_layoutInflater.inflate(R.layout.gift_item_view, null);
		this.addView(gift_view);

		try
		{
			int lenght = jaData.length();
			for(int i = 0; i < btns.length; ++i)
			{
				ImageButton item_btn = (ImageButton)gift_view.findViewById(btns[i]);
				
				// each page holds 8 items; the tag is the item's index in jaData
				int index = i + nPage * 8;
				// The tag is set before setItemBtn, whose listener casts it back to an Integer.
				item_btn.setTag(index);
				View pView = (View) item_btn.getParent();
				if(index < lenght)
				{
					JSONObject column = (JSONObject) jaData.get(index);
					setItemBtn(item_btn, "res/item/" + column.getInt("ID") + ".png");
					pView.findViewById(simg[i]).setVisibility(View.INVISIBLE);
					LinearLayout info_layout = (LinearLayout)pView.findViewById(info_layouts[i]);

					TextView num = (TextView)info_layout.findViewById(info_counts[i]);
					num.setText("" + column.getInt("Count"));
					num.setTypeface(typeface);

					TextView name = (TextView)info_layout.findViewById(info_names[i]);
					name.setText("" + column.getString("Name"));
					name.setTypeface(typeface);

					TextView price = (TextView)info_layout.findViewById(info_prices[i]);
					price.setText("" + column.getInt("Price"));
					price.setTypeface(typeface);

					ImageView ptype = (ImageView)info_layout.findViewById(info_price_types[i]);
					// A Ptype of 1 selects the jinbi icon, and any other value selects the baoshi
					// icon.
					if(column.getInt("Ptype") == 1)
					{
						ptype.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.jinbi));
					}
					else
					{
						ptype.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.baoshi));
					}
				}
				else
				{
					// The whole slot container is hidden, not just the button.
					pView.setVisibility(View.INVISIBLE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Loads the item image from assets and attaches the selection listener. The listener returns
	 * false, so the button's own touch handling still runs afterwards.
	 */
	public boolean setItemBtn(ImageButton cBtn, String nImage)
	{	
		try {  
			InputStream is = mContext.getAssets().open(nImage);  
			Bitmap bmp = BitmapFactory.decodeStream(is);  
			cBtn.setImageBitmap(bmp);  
			is.close();  
		} catch(Exception e) {  
			e.printStackTrace();
		}  
		cBtn.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int tag = (Integer) v.getTag();
				View pView = null;
				try
				{
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						Log.d("Wolf", "xxxxxxxxxxx1");
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						// A release counts as a tap only when it lands inside the button's
						// on-screen bounds, so dragging off the button cancels it.
						if(Gift_layout.this.isContain(v, event.getRawX(), event.getRawY()) == true)
						{
							// toggle selection: select, deselect, or move the selection to this item
							if(Gift_layout.this.mLayout.select_tag == -1)
							{
								Gift_layout.this.mLayout.select_tag = tag;
								pView = (View) v.getParent();
								// tag%8 recovers the slot number; for example, tag 11 on page 1
								// maps to slot 3. The marker of a selection on another page is
								// hidden before the new one is shown.
								Gift_layout.this.mLayout.select_view = pView.findViewById(simg[tag%8]);
								Gift_layout.this.mLayout.select_view.setVisibility(View.VISIBLE);
							}
							else if(Gift_layout.this.mLayout.select_tag == tag)
							{
								Gift_layout.this.mLayout.select_tag = -1;
								Gift_layout.this.mLayout.select_view.setVisibility(View.INVISIBLE);
							}
							else
							{
								Gift_layout.this.mLayout.select_tag = tag;
								Gift_layout.this.mLayout.select_view.setVisibility(View.INVISIBLE);
								pView = (View) v.getParent();
								Gift_layout.this.mLayout.select_view = pView.findViewById(simg[tag%8]);
								Gift_layout.this.mLayout.select_view.setVisibility(View.VISIBLE);
							}
							Log.d("Wolf", "xxxxxxxxxxxTag: " + tag);
							if(Gift_layout.this.mLayout.select_tag == -1)
							{
								Gift_layout.this.mLayout.setBtnStatus(false);
							}
							else
							{
								Gift_layout.this.mLayout.setBtnStatus(true);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
		});
		return true;
	}

	/**
	 * Returns -1 when nothing is selected; otherwise it returns the item's index into the JSON
	 * array passed to addImgView.
	 */
	public int get_select_tag()
	{
		return select_tag;
	}

	/**
	 * Writes count into the selected item's count label. It does nothing if no item is selected.
	 */
	public boolean update_select_item(int count)
	{
		if(this.mLayout.select_view != null && this.mLayout.select_tag != -1)
		{
			// The marker's parent is the slot container, and select_tag%8 picks that slot's count
			// label.
			View pview = (View) this.mLayout.select_view.getParent();
			LinearLayout info_layout = (LinearLayout)pview.findViewById(info_layouts[this.mLayout.select_tag%8]);
			TextView num = (TextView)info_layout.findViewById(info_counts[this.mLayout.select_tag%8]);
			num.setText("" + count);
			num.setTypeface(typeface);
		}
		return true;
	}

	/**
	 * Tests against the view's rectangle in screen coordinates, with the edges included. For a
	 * view at (100, 200) with width 50, any x from 100 to 150 passes.
	 */
	private boolean isContain(View view, float x, float y)
	{
		int[] point = new int[2];
		view.getLocationOnScreen(point);

		if (x < point[0] || x > point[0] + view.getWidth())
		{
			return false;
		}
		if (y < point[1] || y > point[1] + view.getHeight())
		{
			return false;
		}
		return true;
	}

	public boolean setPLayout(FrameLayout pLayout)
	{
		extLayout = pLayout;
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeding every dispatched event to the detector lets a swipe that starts on an item
		// button still turn the page, even when the button consumes the touch.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private GestureDetector mDetector;

	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener 
	{
		/**
		 * The distance is in pixels and the velocity in pixels per second.
		 */
		final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 200;
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown keeps the detector tracking the gesture, so that it can
			// later report a fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				              float velocityX, float velocityY)
		{
			// A leftward swipe shows the next page. For example, a start x of 400 and an end x of
			// 250 give 150, which exceeds 100 and qualifies when the horizontal speed is over 200.
			// ViewFlipper wraps around from the last page to the first.
			if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
			{
				Animation lInAnim = AnimationUtils.loadAnimation(mContext,R.anim.push_left_in);
				Animation lOutAnim = AnimationUtils.loadAnimation(mContext,R.anim.push_left_out);

				Gift_layout.this.mLayout.setInAnimation(lInAnim);
				Gift_layout.this.mLayout.setOutAnimation(lOutAnim);
				Gift_layout.this.mLayout.showNext();
			}
			else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY)
			{
				Animation rInAnim = AnimationUtils.loadAnimation(mContext,R.anim.push_right_in);
				Animation rOutAnim = AnimationUtils.loadAnimation(mContext,R.anim.push_right_out);

				Gift_layout.this.mLayout.setInAnimation(rInAnim);
				Gift_layout.this.mLayout.setOutAnimation(rOutAnim);
				Gift_layout.this.mLayout.showPrevious();
			}
			return true;
		}
	}
}
