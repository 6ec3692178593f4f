/*
 * Adds nothing to ViewPager.OnPageChangeListener; it only gives that interface another name.
 */
package com.baidu.nuomi.sale.merchant;

import android.support.v4.view.ViewPager;

public interface ViewPagerPageChangeListener extends ViewPager.OnPageChangeListener{
}
