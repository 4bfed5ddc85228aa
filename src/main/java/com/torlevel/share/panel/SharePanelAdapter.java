/*
 * Supplies the share panel's grid cells from the platform list in SDKConfig, which must already be
 * loaded when this adapter is built. The constructor fills three parallel arrays indexed by grid
 * position: the title, the icon and the platform code. getItemId returns the code, and SharePanel
 * uses it to choose the client.
 */
package com.torlevel.share.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevel.share.assets.AssetsFactory;
import com.torlevel.share.config.SDKConfig;

import java.util.List;

public class SharePanelAdapter extends BaseAdapter {

	private Context context;
	private AssetsFactory assets;

	/**
	 * The order of this list sets the order of the cells in the grid.
	 */
	private List<Integer> platforms;

	private String[] titles;
	private int[] ids;
	private Drawable[] icons;

	public SharePanelAdapter(Context context) {
		this.context = context;
		this.assets = AssetsFactory.getInstance(context);

		SDKConfig sdkConfig = SDKConfig.getInstance();
		platforms = sdkConfig.getPlatforms();

		int size = platforms.size();
		titles = new String[size];
		icons = new Drawable[size];
		ids = new int[size];

		for (int i = 0; i < size; i++) {
			int platform = platforms.get(i);
			// A code that matches no case leaves its title and icon null but still gets its id, so
			// it shows as an empty cell.
			switch (platform) {
			case SharePlatform.SINA_WEIBO:
				titles[i] = assets.stringAssets
						.load("share.platform.weibo.sina");
				icons[i] = assets.drawableAssets.loadDrawable("ic_sina_weibo.png");
				break;
			case SharePlatform.T_WEIBO:
				titles[i] = assets.stringAssets.load("share.platform.weibo.t");
				icons[i] = assets.drawableAssets.loadDrawable("ic_t_weibo.png");
				break;
			case SharePlatform.WECHAT:
				titles[i] = assets.stringAssets.load("share.platform.wechat");
				icons[i] = assets.drawableAssets.loadDrawable("ic_wechat.png");
				break;
			case SharePlatform.WECHAT_TIMELINE:
				titles[i] = assets.stringAssets
						.load("share.platform.wechat.timeline");
				icons[i] = assets.drawableAssets.loadDrawable("ic_wechat_timeline.png");
				break;
			}
			// Stored as the item id; SharePanel.onItemClick reads it back to choose the platform.
			ids[i] = platform;
		}
	}

	@Override
	public int getCount() {
		return platforms.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string, not the platform code.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return ids[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new cell is built as an icon above a label, with a ViewHolder stored in its tag. A
		// recycled cell reuses that holder and only rebinds the title and icon for the new
		// position.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();

			LinearLayout l = new LinearLayout(context);
			view = l;
			l.setOrientation(LinearLayout.VERTICAL);
			l.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			l.setGravity(Gravity.CENTER);
			l.setPadding(0, 20, 0, 20);

			holder.icon = new ImageView(context);
			holder.icon.setLayoutParams(new LayoutParams(SDKConfig.iconSize,
					SDKConfig.iconSize));
			holder.title = new TextView(context);
			holder.title.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			holder.title.setTextSize(SDKConfig.defaultTextSize);

			l.setTag(holder);

			holder.title.setText(titles[position]);
			holder.icon.setImageDrawable(icons[position]);

			l.addView(holder.icon);
			l.addView(holder.title);
		} else {
			view = convertView;
			ViewHolder holder = (ViewHolder) view.getTag();

			holder.title.setText(titles[position]);
			holder.icon.setImageDrawable(icons[position]);
		}
		return view;
	}

	class ViewHolder {
		public ImageView icon;
		public TextView title;
	}
}
