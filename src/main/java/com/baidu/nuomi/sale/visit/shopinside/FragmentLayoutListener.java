/*
 * One-shot layout callback that sets up the progress page after the list has been laid out. For
 * accounts accepted by isType6Or7 or isType1, it picks the starting tab from existing selections.
 * Other accounts have no tab choice here: it expands the groups, sizes the list and shows notes
 * directly.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.ViewTreeObserver;

import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.setting.ConfigResponse;

// 布局完成后，根据已选项切换tab，或展开分组并设定列表高度
class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VisitShopProgressFragment fragment;

    FragmentLayoutListener(VisitShopProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not run this setup again and reset the tab.
        fragment.mExpandableListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        if (SaleTypeChecks.isType6Or7(fragment.salerAccessId) || SaleTypeChecks.isType1(fragment.salerAccessId)) {
            boolean isRun = true;
            for (ConfigResponse.OptionGroup g : fragment.mCommonBean.options) {
                // Only groups with ids from 400 up to, but not including, 600 decide the tab. For
                // example, a checked group with id 450 selects index 1, while ids 399 and 600 are
                // ignored.
                if (g.id < 400L || g.id >= 600L) {
                    continue;
                }
                if (g.checked) {
                    isRun = false;
                    break;
                }
            }
            // 400~600范围内没有选中项时停留在第一个tab
            if (isRun) {
                fragment.indicator.setCurrentIndex(0);
            } else {
                fragment.indicator.setCurrentIndex(1);
            }
        } else {
            fragment.expandGroup();
            fragment.setListViewHeight();
            fragment.showNotes();
        }
    }
}
