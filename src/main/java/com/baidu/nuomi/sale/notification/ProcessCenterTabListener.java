/*
 * Reconfigures the process center's request whenever its tab changes, then refreshes the list.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

//匿名OnTabChangeListener
class  ProcessCenterTabListener implements TextViewViewPagerIndicator.OnTabChangeListener {
    final ProcessCenterFragment fragment;

    ProcessCenterTabListener(ProcessCenterFragment frg) {
        fragment = frg;
    }


    @Override
    public boolean onTabChange(int index) {
        // 切换tab的时候要同时修改type和filter
        fragment.currentTabIndex = index;
        // Tab 0 requests projectUpdate with filter 1 and tab 1 requests projectTuanOrderAlert with
        // filter -1; any other index keeps the earlier params and type but still records the index
        // and refreshes.
        if (index == 0) {
            fragment.addParam("type", "projectUpdate");
            fragment.addParam("filter", 1);
            fragment.dataType = "projectUpdate";
        } else if (index == 1) {
            fragment.addParam("type", "projectTuanOrderAlert");
            fragment.addParam("filter", -1);
            fragment.dataType = "projectTuanOrderAlert";
        }
        fragment.onPullDownToRefresh();
        return true;
    }
}
