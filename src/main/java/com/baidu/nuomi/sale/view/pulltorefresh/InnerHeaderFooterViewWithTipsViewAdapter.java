/*
 * Extends the header/footer adapter with a single tips view, which is shown in place of the data
 * rows when a state other than UNDISPLAY is set. displayTipsView and hideTipsView set that state
 * and notify, which makes the list call getCenterCount, calcViewType and getView again. The tips
 * provider is created lazily from a factory, and the factory needs the owning list's context to be
 * an Activity. The tips view is stretched to fill the list height left below the headers.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.ref.WeakReference;

public abstract class InnerHeaderFooterViewWithTipsViewAdapter<Bean> extends
		BDAutoLoadDataListView.InnerHeaderFooterViewAdapter<Bean> {

	private BDAutoLoadDataListView.HeaderViewContainer headerViewContainer;

	private StateViewProvider tipsViewContainer;

	/**
	 * Weak, so the adapter does not keep the list alive; every use checks for a cleared reference.
	 */
	private WeakReference<ListView> owner;
	
	/**提示view的类型*/
	private StateViewProvider.ViewState tipsViewType;
	
	private StateViewFactory tipsViewFactory;

	public InnerHeaderFooterViewWithTipsViewAdapter(ListView owner,
			BDAutoLoadDataListView.HeaderViewContainer headerViewContainer,
			BDAutoLoadDataListView.FooterViewContainer footerViewContainer) {

		super(headerViewContainer, footerViewContainer);

		this.owner = new WeakReference<ListView>(owner);
		this.headerViewContainer = headerViewContainer;
	}

	/**
	 * Creates the provider on first use. It returns without changing the state when no factory can
	 * be made.
	 */
	public void displayTipsView(StateViewProvider.ViewState state, boolean force) {
		if (tipsViewContainer == null) {
			if (getTipsViewFactory() == null) {
				return;
			}
			tipsViewContainer = getTipsViewFactory().createProvider();
		}

		this.tipsViewType = state;
		this.notifyDataSetChanged();
	}

	public void hideTipsView() {
		this.tipsViewType = null;
		this.notifyDataSetChanged();
	}

	public void removeTipsView() {
		hideTipsView();
	}

	/**
	 * 设置创建TipsView的工厂
	 */
	public void setTipsViewFactory(StateViewFactory tipsViewFactory) {
		this.tipsViewFactory = tipsViewFactory;
	}

	/**
	 * 获取创建TipsView的工厂，拥有者不可用或其Context不是Activity时返回null
	 */
	private StateViewFactory getTipsViewFactory() {
		// This also returns null when a factory was set through setTipsViewFactory; otherwise a
		// default factory is built once and cached.
		ListView ownerRef = owner.get();
		if (ownerRef == null || !Activity.class.isInstance(ownerRef.getContext())) {
			return null;
		}
		if (tipsViewFactory == null) {
			tipsViewFactory = new StateViewFactory((Activity) ownerRef
					.getContext());
		}

		return tipsViewFactory;
	}

	@Override
	protected int getCenterCount() {
		// While tips are shown, the center area is exactly one row, so the data rows are hidden.
		if (tipsViewType != null && tipsViewType != StateViewProvider.ViewState.UNDISPLAY) {
			return 1;
		} else {
			return super.getCenterCount();
		}
	}

	public void setTipsView(StateViewProvider tipsViewProvider) {
		this.tipsViewContainer = tipsViewProvider;
	}
	
	@Override
	int calcViewType(int position) {
		// The tips row sits right after the headers, and its type ids are placed after the base
		// adapter's types. Example: a base count of 3 and a state id of 1 give type 4.
		if (tipsViewType != null && tipsViewType != StateViewProvider.ViewState.UNDISPLAY
				&& position == getHeaderCount()) {
			return super.calcViewTypeCount() + tipsViewType.getViewTypeId();
		}

		return super.calcViewType(position);
	}
	
	@Override
	int calcViewTypeCount() {
		/**
		 * 如果TipsView没有初始化，则先初始化
		 */
		if (tipsViewContainer == null) {
			StateViewFactory factory = getTipsViewFactory();
			if (factory == null) {
				return super.calcViewTypeCount();
			}

			tipsViewContainer = factory.createProvider();
		}

		// Reserves the provider's type ids after the base types, matching the offset used in
		// calcViewType.
		return super.calcViewTypeCount() + tipsViewContainer.getViewTypeCount();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (tipsViewType != null && tipsViewType != StateViewProvider.ViewState.UNDISPLAY
				&& position == getHeaderCount()) {
			if (tipsViewContainer == null) {
				StateViewFactory factory = getTipsViewFactory();
				if (factory == null) {
					return null;
				}

				tipsViewContainer = factory.createProvider();
			}

			// A recycled view is reused as it is; only when none is given is a new one requested
			// from the provider.
			if (convertView == null) {
				convertView = tipsViewContainer.getStateView(tipsViewType,
						parent);
			}

			if (convertView != null) {
				// The height is reset on every bind, because the owner height or the header
				// heights may have changed.
				resetTipsViewHeight(convertView);
				convertView.setVisibility(View.VISIBLE);
				return convertView;
			}
		}
		return super.getView(position, convertView, parent);
	}

	/**
	 * 重新设置TipsView高度，使它至少填满列表中header以外的剩余高度
	 */
	final void resetTipsViewHeight(View convertView) {
		int convertViewHeight = 0;
		try {
			// Measures with no constraints to get the view's natural height. If measuring fails
			// the height stays 0, so the fill height is used.
			convertView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			convertViewHeight = convertView.getMeasuredHeight();
		} catch (Exception e) {

		}

		/**
		 * TipsView的高度取自身测量高度与拥有者高度减去header高度中的较大值
		 */
		int headerHeight = getHeadContainerMeasureHeight();
		// Example: a natural height of 200, a list of 1000 and headers of 300 give 700.
		int tipsViewHeight = Math.max(convertViewHeight, getOwnerHeight()
				- headerHeight);

		if (convertView.getLayoutParams() != null) {
			convertView.getLayoutParams().height = tipsViewHeight;
			convertView.invalidate();
		}

		// A new layout listener is added on each call, and it receives the header height measured
		// at this point.
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new TipsViewHeightAdjuster(this, convertView, headerHeight));
	}

	/**
	 * 获取head的高度
	 */
	final int getHeadContainerMeasureHeight() {
		int totalHeight = 0;
		if (headerViewContainer != null) {
			int headerCount = headerViewContainer.getCount3();

			for (int i = 0; i < headerCount; i++) {
				View headerView = headerViewContainer.getHeaderView2(i);
				// Uses measured heights, so headers that are not yet measured count as 0.
				totalHeight += headerView.getMeasuredHeight();
			}
		}

		return totalHeight;
	}

	/**
	 * 获取拥有者的高度
	 */
	private int getOwnerHeight() {
		ListView ownerRef = owner.get();
		if (ownerRef == null) {
			return 0;
		}

		return ownerRef.getMeasuredHeight();
	}
}
