/*
 * Deferred task that shows a popup for the relocate map once the fragment is still visible and
 * attached to an activity, so a run that arrives after the fragment has left the screen does
 * nothing. It works in one of two placements, chosen by the centered flag.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.nuomi.sale.common.util.CommonUtils;

class ReLocatePopupShowRunnable implements Runnable {
	final ReLocateMapFragment fragment;
	final PopupWindow popupWindow;
	final boolean centered;
	final  View anchorView;

	ReLocatePopupShowRunnable(ReLocateMapFragment fragment, PopupWindow popupWindow, boolean centered,
			View view) {
		this.fragment = fragment;
		this.popupWindow = popupWindow;
		this.centered = centered;
		this.anchorView = view;

	}


	// 非居中时，弹框水平居中于中心锚点并显示在锚点上方
	@Override
	public void run() {
			//组装popupWindow显示
			if (popupWindow != null && fragment.isVisible() && fragment.getActivity() != null) {
				if (!centered) {
					// Worked example: a popup measuring 200 by 120 over an anchor of 40 by 40
					// gives an x offset of -100 + 20 = -80 and a y offset of -(40 + 120) plus 15
					// dp, which lifts it from the default drop-down spot to just over the anchor.
					popupWindow.showAsDropDown(fragment.mImageViewCenterAnchor,
							-anchorView.getMeasuredWidth() / 2
							+ fragment.mImageViewCenterAnchor.getWidth() / 2,
							-(fragment.mImageViewCenterAnchor.getHeight() + anchorView.getMeasuredHeight())
							+ CommonUtils.dpToPx(fragment.getActivity(), 15.0F));
				} else {
					// Centered mode ignores anchorView and places the popup in the middle of
					// contentView.
					popupWindow.showAtLocation(fragment.contentView, Gravity.CENTER, 0, 0);
				}
			}
		}
	}
