/*
 * Declares the two load-more modes, tapping a button or loading when scrolling near the end, and a
 * callback for mode changes.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

/**
 * 模式转换接口
 * 
 */
public interface AutoLoadingMode {

	/**
	 * 模式转换监听
	 * 
	 */
	interface LoadingModeListener {

		void onLoadingModeChanged(AutoLoadingMode listView);
	}

	/**
	 * 
	 * 加载模式
	 * 
	 */
	public enum LoadingMode {
		/**
		 * 点击加载更多模式
		 */
		CLICK_MODE, /**
		 * 滑动阀值加载更多模式
		 */
		AUTO_MODE
	}

}
