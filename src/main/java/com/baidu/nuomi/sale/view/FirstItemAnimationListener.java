/*
 * Completes a click on the first float-menu item once the menu's hide animation ends. It detaches
 * itself from the animation, enables the clicked item again, and fires onAddVisit if a listener is
 * set.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.view.animation.Animation;

class FirstItemAnimationListener implements Animation.AnimationListener {
	final FirstItemClickListener clickListener;
	final View view;

	FirstItemAnimationListener(FirstItemClickListener firstItemClickListener,
			View view) {
		this.clickListener = firstItemClickListener;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing the listener first means a later hide, such as from an outside touch, does not
		// fire onAddVisit again.
		clickListener.menu.mFloatViewHideAnim.setAnimationListener(null);
		view.setEnabled(true);
		if (clickListener.menu.mOnMenuItemClickListener != null) {
			clickListener.menu.mOnMenuItemClickListener.onAddVisit();
		}
	}
}
