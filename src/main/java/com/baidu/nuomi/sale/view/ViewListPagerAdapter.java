/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page key, so
 * isViewFromObject is an identity check. Views are added to the container on instantiate and
 * removed on destroy, never recreated.
 */
package com.baidu.nuomi.sale.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter{
	private List<View> views;
	
	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
