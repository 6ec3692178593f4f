/*
 * Handles the delete control on a tab. When the ViewPager's adapter implements TabTitleProvider,
 * it reports the tab's index through onTabRemoved and then rebuilds the indicator with
 * notifyDataSetChanged. Any other adapter, or no adapter, leaves the tap with no effect.
 */
package com.baidu.nuomi.sale.merchant;

import android.support.v4.view.PagerAdapter;
import android.view.View;

class PageIndicatorDeleteClickListener implements View.OnClickListener {

    final ImageAddPageIndicator.ImageItemView tab;

    PageIndicatorDeleteClickListener(ImageAddPageIndicator.ImageItemView tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {

        PagerAdapter adapter = tab.indicator.mViewPager.getAdapter();
        if (adapter instanceof ImageAddPageIndicator.TabTitleProvider) {
            ImageAddPageIndicator.TabTitleProvider provider = (ImageAddPageIndicator.TabTitleProvider) adapter;
            provider.onTabRemoved(tab.getIndex());
            tab.indicator.notifyDataSetChanged();
        }

    }

}
