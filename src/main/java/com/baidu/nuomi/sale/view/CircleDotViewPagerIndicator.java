/*
 * Shows one dot per ViewPager page and highlights the current one. setViewPager must come first;
 * it registers this view as a page listener. notifyDataSetChanged then rebuilds the dots from the
 * adapter count, and onPageSelected repaints them as the pager moves. Each dot is tagged with its
 * page index.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.DisplayUtils;

public class CircleDotViewPagerIndicator extends LinearLayout implements
		ViewPager.OnPageChangeListener {

	ViewPager pager;
	/**
	 * One listener instance serves every dot, which tells them apart by the index stored in each
	 * dot's tag.
	 */
	private OnClickListener itemClickListener = new PageDotClickListener(this);

	public CircleDotViewPagerIndicator(Context context) {
		super(context);
	}

	public CircleDotViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	public void notifyDataSetChanged() {
		// With no pager or no adapter nothing changes; otherwise all dots are removed and rebuilt,
		// so call this again whenever the page count changes.
		if (null != pager && null != pager.getAdapter()) {
			this.removeAllViews();
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				ImageView dotView = new ImageView(getContext());
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				int pading = DisplayUtils.dipToPx(getContext(), 6.0F);
				lp.setMargins(pading, pading, pading, pading);
				if (i == pager.getCurrentItem())
					dotView.setImageResource(R.drawable.page_circle_white);
				else
					dotView.setImageResource(R.drawable.page_circle_gray);
				dotView.setTag(i);
				dotView.setScaleType(ImageView.ScaleType.CENTER);
				dotView.setOnClickListener(itemClickListener);
				this.addView(dotView, lp);
			}
		}
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Adds a listener instead of replacing one, so calling this twice with the same pager
		// registers this view twice.
		this.pager.addOnPageChangeListener(this);
	}

	private void setCurrentItem(int position) {
		if (null != pager && null != pager.getAdapter()) {
			int length = pager.getAdapter().getCount();
			ImageView dot = null;
			for (int i = 0; i < length; i++) {
				// getChildAt returns null past the last child, so pages added since the last
				// notifyDataSetChanged are skipped and get no dots.
				dot = (ImageView) getChildAt(i);
				if (null != dot) {
					if (i == position)
						dot.setImageResource(R.drawable.page_circle_white);
					else
						dot.setImageResource(R.drawable.page_circle_gray);
				}
			}
		}
	}
}
