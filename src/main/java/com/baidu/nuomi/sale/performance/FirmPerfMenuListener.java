/*
 * Only records a stat event when an item in the firm list's filter menu is picked, with its own
 * label for positions 0 and 1. It sets no query parameters and triggers no reload.
 */
package com.baidu.nuomi.sale.performance;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.MultiFilterMenu;

class FirmPerfMenuListener implements MultiFilterMenu.OnMenuItemSelectedListener {

    final FirmPerfFragment fragment;

    FirmPerfMenuListener(final FirmPerfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Positions other than 0 and 1 record nothing.
        if (position == 0) {
            StatUtils.onEventSimpleRes(fragment.getActivity(),
                    R.string.event_id_zhuji_3_4,
                    R.string.event_lable_zhuji_mendian_quanbu);
        } else if (position == 1) {
            StatUtils.onEventSimpleRes(fragment.getActivity(),
                    R.string.event_id_zhuji_3_4,
                    R.string.event_lable_zhuji_mendian_zuijinshangxian);
        }
    }
}
