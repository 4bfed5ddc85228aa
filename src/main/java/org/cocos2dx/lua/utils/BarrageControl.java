/*
 * Drives a BarrageView overlay of scrolling text. bindView must run before any other method,
 * because it looks up barrageView and every other method dereferences that field. The
 * addBarrageItem overloads build NormalBarrageItem entries with text size 40, white text, a fixed
 * background drawable and a decelerating interpolator, then pass them to the view. The
 * chat-message overload formats sender and text and routes through the String overload.
 */
package org.cocos2dx.lua.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lg.wolf48.R;
import com.youku.rrtoyewx.barragelibrary.BarrageView;
import com.youku.rrtoyewx.barragelibrary.BaseBarrageItem;
import com.youku.rrtoyewx.barragelibrary.NormalBarrageItem;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.model.TXChatMessage;

public class BarrageControl {
	private View rootView;
	private BarrageView barrageView;
	/**
	 * A reused scratch list that each addBarrageItem call clears first, so it holds only the items
	 * built by the most recent call.
	 */
	private List<BaseBarrageItem> items = new ArrayList<BaseBarrageItem>();
	private Context context;

	public BarrageControl(Context context) {
		this.context = context;
	}

	/**
	 * Looks up the BarrageView by id inside the given view. If the layout lacks that id,
	 * barrageView is null and every later call throws NullPointerException.
	 */
	public void bindView(View view) {
		this.rootView = view;
		barrageView = (BarrageView) view.findViewById(R.id.barrageview);
	}

	/**
	 * Passing false uses GONE rather than INVISIBLE, so the view also gives up its space in the
	 * layout.
	 */
	public void setBarrageViewVISIBLE(boolean isVISIBLE) {
		if (isVISIBLE) {
			barrageView.setVisibility(View.VISIBLE);
		} else {
			barrageView.setVisibility(View.GONE);
		}
	}

	public void start() {
		barrageView.start();
	}

	public void reset() {
		barrageView.reset();
	}

	/**
	 * Adds two fixed sample items at speeds 5 and 4. items is cleared first, so only these two
	 * are handed to addItemList.
	 */
	public void addBarrageItem() {
		items.clear();
		items.add(new NormalBarrageItem.BarrageItemBuilder()
				.textSize(40)
				.contentStr("北风卷地百草折")
				.bgRsd(R.drawable.corners_danmu)//弹幕背景
				.color(Color.WHITE)//字体颜色
				.speed(5)
				.paddingSize(30)
				.interpolator(new DecelerateInterpolator())//弹幕的滚动动画
				.create(context));

		items.add(new NormalBarrageItem.BarrageItemBuilder()
				.textSize(40)
				.contentStr("北风卷地百草折")
				.bgRsd(R.drawable.corners_danmu)//弹幕背景
				.color(Color.WHITE)//字体颜色
				.speed(4)
				.paddingSize(30)
				.interpolator(new DecelerateInterpolator())//弹幕的滚动动画
				.create(context));
		barrageView.addItemList(items);
	}
	
	
	/**
	 * Builds one item from the given text at speed 5 with padding 20, whereas the sample items use
	 * 30. The string is passed to the builder unchanged.
	 */
	public void addBarrageItem(String item) {
		items.clear();
		items.add(new NormalBarrageItem.BarrageItemBuilder()
				.textSize(40)
				.contentStr(item)
				.bgRsd(R.drawable.corners_danmu)//弹幕背景
				.color(Color.WHITE)//字体颜色
				.speed(5)
				.paddingSize(20)
				.interpolator(new DecelerateInterpolator())//弹幕的滚动动画
				.create(context));
		barrageView.addItemList(items);
	}

	/**
	 * A null message is ignored. Otherwise the text becomes "[name] msg", so player "p1" with
	 * message "hi" gives "[p1] hi". A null name or message shows as the word null through string
	 * concatenation.
	 */
	public void addBarrageItem(TXChatMessage item) {
		if (item != null) {
			String name = item.getPlayer();
			String msg = item.getMessage();
			String text = "[" + name + "] " + msg;
			addBarrageItem(text);
		}
	}
}
