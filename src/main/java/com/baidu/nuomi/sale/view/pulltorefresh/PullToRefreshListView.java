/*
 * Pull-to-refresh wrapper around a plain ListView, using the rotating pull header and a ListView
 * checker to decide when pulling may start. Both setAdapter methods pass straight through to the
 * inner list.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 
 * @Desc 下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshView<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		// Replaces the default header that the base constructor installs, at the same child index.
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}
	
	@Override
	public ListView getRefreshableView() {
		// Overridden to widen access from package-private to public.
		return super.getRefreshableView();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setAdapter(BaseAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected PullToRefreshInspector createPullToRefreshInspector() {
		return new ListViewRefreshChecker(this);
	}
}
