/*
 * Switches the visit record list between this month and last month when the indicator's tab
 * changes. Tab 0 sets the month request parameter to thisMonth and tab 1 sets it to lastMonth.
 * Each tab logs its own event and then reloads.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;

class VisitRecordMonthTabListener implements TextViewViewPagerIndicator.OnTabChangeListener {
    VisitRecordFragment fragment;
    String thisMonth;
    String lastMonth;
    
    VisitRecordMonthTabListener(VisitRecordFragment fragment, String thisMonth, String lastMonth) {
        this.fragment = fragment;
        this.thisMonth = thisMonth;
        this.lastMonth = lastMonth;
    }

    @Override
    public boolean onTabChange(int index) {
        // Any other index changes nothing, and the method still returns true.
        switch (index) {
            case 0:
                // The parameter is set before onPullDownToRefresh, so the reload asks for the
                // newly chosen month.
                fragment.addParam("month", thisMonth);
                StatUtils.onEventSimpleRes(fragment.getActivity(),
                        R.string.event_id_baifang_3_4,
                        R.string.event_lable_baifang_benyue);
    
                fragment.onPullDownToRefresh();
                break;
            case 1:
                // As in case 0, the month is stored before the refresh that reads it.
                fragment.addParam("month", lastMonth);
    
                StatUtils.onEventSimpleRes(fragment.getActivity(),
                        R.string.event_id_baifang_3_4,
                        R.string.event_lable_baifang_shangyue);
                fragment.onPullDownToRefresh();
                break;
        }
        return true;
    }

}
