/*
 * Keeps the fragment's current page counter in step with the ViewPager. Only page selection is
 * handled, and scroll callbacks are ignored.
 */
package com.baidu.nuomi.sale.merchant;

import android.support.v4.view.ViewPager;

class ImageAddPageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageAddFragment fragment;

    ImageAddPageChangeListener(ImageAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0 but the counter starts at 1, so page 0 displays "1".
        fragment.mTxtCur.setText(String.valueOf(position + 1));
    }

}
