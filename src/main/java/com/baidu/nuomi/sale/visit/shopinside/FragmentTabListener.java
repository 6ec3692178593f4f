/*
 * Gatekeeper for tab changes in VisitShopProgressFragment. Tab 0 sets currentType 1 and filters
 * options with bounds 200 and 400; tab 1 sets currentType 2 with bounds 400 and 600. Before
 * leaving the current tab, it asks the fragment's isCanSwitchTab. If the switch is refused, it
 * shows the switch dialog and returns false, so the tab is not changed. If the switch is allowed,
 * it swaps the list data, expands the groups, resizes the list and shows notes.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

class FragmentTabListener implements TextViewViewPagerIndicator.OnTabChangeListener {

    final VisitShopProgressFragment fragment;

    FragmentTabListener(VisitShopProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTabChange(int index) {
        // 规范：
        // 1、切换前先检查当前tab内已选项的禁止切换属性，如果禁止切换则弹出提示框，不进行tab切换
        boolean isCanConfirm = false;
        // An index other than 0 or 1 matches no case, so the method returns false.
        switch (index) {
            case 0:
                // Selecting the tab already shown returns true without filtering again or calling
                // isCanSwitchTab.
                if (fragment.currentType != 1) {
                    if (fragment.isCanSwitchTab()) {
                        // 允许切换
                        fragment.currentType = 1;
                        // 过滤
                        fragment.mAdapter.setListData(fragment.filterVector(fragment.mCommonBean.options,
                                200, 400));
                        // setListData runs first, so expandGroup and setListViewHeight work on the
                        // newly filtered groups.
                        fragment.expandGroup();
                        fragment.setListViewHeight();
                        fragment.showNotes();
                        isCanConfirm = true;
                    } else {
                        // 不允许切换
                        isCanConfirm = false;
                        fragment.showSwitchDialog();
                    }
                } else {
                    isCanConfirm = true;
                }
                break;
            case 1:
                // Same flow as tab 0, but with currentType 2 and filter bounds 400 and 600.
                if (fragment.currentType != 2) {
                    if (fragment.isCanSwitchTab()) {
                        // 允许切换
                        fragment.currentType = 2;
                        // 过滤
                        fragment.mAdapter.setListData(fragment.filterVector(fragment.mCommonBean.options,
                                400, 600));
                        fragment.expandGroup();
                        fragment.setListViewHeight();
                        fragment.showNotes();
                        isCanConfirm = true;
                    } else {
                        // 不允许切换
                        isCanConfirm = false;
                        fragment.showSwitchDialog();
                    }
                } else {
                    isCanConfirm = true;
                }
                break;
        }
        // True lets the indicator move to the new tab; false keeps the current one.
        return isCanConfirm;
    }

}
