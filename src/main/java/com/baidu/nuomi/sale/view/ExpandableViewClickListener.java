/*
 * Toggles an ExpandableView's content on click, choosing collapse or expand from its
 * mIsContentExpand flag.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class ExpandableViewClickListener implements View.OnClickListener {
	final ExpandableView view;

	ExpandableViewClickListener(ExpandableView expandableView) {
		this.view = expandableView;
	}


	@Override
	public void onClick(View v) {
		// Without a content view the click does nothing.
		if (view.mContentView != null) {
			if (view.mIsContentExpand) {
				view.collapseContent();
			} else {
				view.expandContent();
			}
		}
	}
}
