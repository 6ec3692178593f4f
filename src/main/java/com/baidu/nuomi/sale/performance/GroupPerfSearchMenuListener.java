/*
 * Only records a stat event when an item in the group search filter menu is picked, using the same
 * labels as the group list. It sets no query parameters and triggers no reload.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

class GroupPerfSearchMenuListener implements MultiFilterMenu.OnMenuItemSelectedListener {

    final GroupPerfSearchFragment fragment;

    GroupPerfSearchMenuListener(final GroupPerfSearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onMenuItemSelected(int position) {
        // Positions other than 0 and 1 record nothing.
        if (position == 0) {
            StatUtils.onEventSimpleRes(this.fragment.getActivity(),
                    R.string.event_id_zhuji_3_4,
                    R.string.event_lable_zhuji_tuandan_quanbu);
        } else if (position == 1) {
            StatUtils.onEventSimpleRes(this.fragment.getActivity(),
                    R.string.event_id_zhuji_3_4,
                    R.string.event_lable_zhuji_tuandan_zuijinshangxian);
        }
    }
}
