/*
 * Moves the ViewPager to the tapped tab's index. If that tab was already current, it also notifies
 * the reselect listener, when one is set.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class PageIndicatorTabClickListener implements View.OnClickListener {

    final ImageAddPageIndicator indicator;

    PageIndicatorTabClickListener(ImageAddPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        // Expects to be attached only to ImageItemView instances; any other view type would throw
        // ClassCastException.
        ImageAddPageIndicator.ImageItemView imageItemView = ((ImageAddPageIndicator.ImageItemView) v);
        // Read before setCurrentItem, because afterwards the old and new indexes would always
        // match.
        final int oldSelected = indicator.mViewPager.getCurrentItem();
        final int newSelected = imageItemView.getIndex();
        indicator.mViewPager.setCurrentItem(newSelected);
        if (oldSelected == newSelected && indicator.mTabReselectedListener != null) {
            indicator.mTabReselectedListener.onTabReselected(newSelected);
        }
    }

}
