/*
 * Feeds a ViewPager with prebuilt GridViews: instantiateItem attaches the page for a position and
 * returns the page itself as its key, and destroyItem detaches it again.
 */
package org.cocos2dx.lua.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel's pages, one GridView each.
 */
public class GiftPagerAdapter extends PagerAdapter {
    private final List<GridView> pages = new ArrayList<>();

    /**
     * Shows these pages in place of the current ones (GiftLayout hands in its rebuilt list each
     * time); every old page is dropped, because getItemPosition answers POSITION_NONE.
     */
    public void add(List<GridView> gridViews) {
        pages.clear();
        pages.addAll(gridViews);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        // A GridView can have only one parent, so destroyItem must remove it before the same page
        // is instantiated again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
