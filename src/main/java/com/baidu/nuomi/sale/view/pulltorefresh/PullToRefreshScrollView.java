/*
 * Pull-to-refresh wrapper around a plain ScrollView, using the rotating pull header and a
 * ScrollView checker to decide when pulling may start.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 
 * @Desc	ScrollView形式的下拉刷新
 */
public class PullToRefreshScrollView extends PullToRefreshView<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
		// Replaces the default header that the base constructor installs.
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}	

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	public ScrollView getRefreshableView() {
		// Makes the package-private base getter public.
		return super.getRefreshableView();
	}

	@Override
	protected PullToRefreshInspector createPullToRefreshInspector() {
		return new ScrollViewRefreshChecker(this);
	}
}
