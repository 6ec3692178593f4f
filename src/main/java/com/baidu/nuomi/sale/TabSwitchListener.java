/*
 * Turns tab-bar selections into fragment switches on HomeTabActivity. Each handled index picks one
 * of the activity's fragments and logs stat events. The outgoing BUFragment hides its soft
 * keyboard before switchContent runs.
 */
package com.baidu.nuomi.sale;

import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.TabBar;

class TabSwitchListener implements TabBar.OnTabSelectedListener {
    final HomeTabActivity activity;

    TabSwitchListener(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        // Guide overlays are cleared on every selection, including the empty middle slot.
        activity.mGuideViewGroup.removeAllViews();
        BUFragment toFragment = null;
        switch (index) {
        case 0:
            toFragment = activity.mHomePageFragment;
            StatUtils.onEvent(activity, "tab(3.1)", "首页tab点击量", 1);
            StatUtils.onEventRes(activity, R.string.event_id_tab, R.string.event_id_tab_label_baifang, 1);
            activity.updateMessageTips();
            break;
        case 1:
            toFragment = activity.mNearStoreFragment;
            // From then on, touches on the guide container dismiss the store fragment's popup
            // text.
            activity.mGuideViewGroup.setOnTouchListener(new TabTouchListener(this));
            StatUtils.onEvent(activity, "tab(3.1)", "门店tab点击量", 1);
            StatUtils.onEventRes(activity, R.string.event_id_tab, R.string.event_id_tab_label_zhoubian, 1);
            break;
        case 3:
            toFragment = activity.mPerformanceFragment;
            StatUtils.onEventRes(activity, R.string.event_id_tab, R.string.event_id_tab_label_xiangmu, 1);
            break;
        case 4:
            toFragment = activity.mMoreFragment;
            StatUtils.onEvent(activity, "tab(3.1)", "更多tab点击量", 1);
            StatUtils.onEventRes(activity, R.string.event_id_tab, R.string.event_id_tab_label_gengduo, 1);
            break;
        // Index 2 is the empty middle slot, and unknown indexes land here too; toFragment stays
        // null, so the shown fragment does not change.
        case 2:
        default:
            break;
        }
        if (null != toFragment) {
            // The keyboard is hidden before the swap so it does not stay over the new tab.
            if (activity.mCurrentFragment instanceof BUFragment) {
                ((BUFragment) activity.mCurrentFragment).hideSoftInput();
            }
            activity.switchContent(activity.mCurrentFragment, toFragment);
        }
    }
}
