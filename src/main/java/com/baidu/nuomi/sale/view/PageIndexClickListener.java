/*
 * Keeps a fixed index from construction and, on click, makes it the indicator's current index,
 * whichever view was clicked.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class PageIndexClickListener implements View.OnClickListener {
    final TextViewViewPagerIndicator indicator;
    final int index;

    PageIndexClickListener(TextViewViewPagerIndicator indicator, int index) {
        this.indicator = indicator;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.indicator.setCurrentIndex(index);
    }
}
