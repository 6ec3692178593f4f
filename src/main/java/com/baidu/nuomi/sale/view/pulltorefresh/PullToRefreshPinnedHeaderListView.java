/*
 * Pull-to-refresh wrapper around PinnedHeaderListView, with the rotating pull header and a checker
 * for that list. Adapters pass straight through to the inner list, and exceptions thrown during
 * touch handling are caught here.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.baidu.nuomi.sale.view.PinnedHeaderListView;

public class PullToRefreshPinnedHeaderListView extends	PullToRefreshView<PinnedHeaderListView> {

	public PullToRefreshPinnedHeaderListView(Context context) {
		super(context);
		// Swaps out the default header that the base constructor added.
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setPulldownViewProvider(new RotatePullHeader(context));
	}
	
	@Override
	public PinnedHeaderListView getRefreshableView() {
		// A public override of the package-private base getter, so code outside the package can
		// reach the list.
		return super.getRefreshableView();
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context) {
		return new PinnedHeaderListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setAdapter(BaseAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected PullToRefreshInspector createPullToRefreshInspector() {
		return new PinnedHeaderListRefreshChecker(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸处理中出现的异常只打印，不向外抛出
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When an exception was caught, the event is reported as not handled.
		return result;
	}
}
