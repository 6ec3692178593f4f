/*
 * Forwards a tap on the indicator's add button to its OnAddTabListener. When no listener is
 * registered, the tap is ignored.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class PageIndicatorAddClickListener implements View.OnClickListener {

    final ImageAddPageIndicator indicator;

    PageIndicatorAddClickListener(ImageAddPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (indicator.mAddListener != null) {
            indicator.mAddListener.onAddClick();
        }
    }

}
