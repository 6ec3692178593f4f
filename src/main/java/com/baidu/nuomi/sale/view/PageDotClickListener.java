/*
 * Moves the indicator's pager to the page stored in the clicked dot's tag; each dot must carry its
 * page index as an Integer tag.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class PageDotClickListener implements View.OnClickListener {
    final CircleDotViewPagerIndicator indicator;

    PageDotClickListener(CircleDotViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        indicator.pager.setCurrentItem(position);
    }
}
