/*
 * Runs the map merchant search from the keyboard. It accepts the search, go and done IME actions
 * and the hardware Enter key. Blank input only shows a tip. Otherwise it records statistics, hides
 * the soft keyboard, and reloads data. For SaleTypeChecks.isType1Or4 users it first goes back to
 * the previous point.
 */
package com.baidu.nuomi.sale.search.map;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.login.SaleTypeChecks;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MerchantMapFragment fragment;

    SearchEditorActionListener(MerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1,
                    R.string.event_lable_mendian_ditu_sousuo_queding, 1);
            // Trimming makes input of only spaces count as empty.
            if (TextUtils.isEmpty(v.getText().toString().trim())) {
                UiUtils.showToastById(R.string.search_empty_edittext_tip);
            } else {
                fragment.tj("zhoubian", "ditu_sousuo_queding");

                fragment.hideSoftInput(fragment.mEditText);
                if (SaleTypeChecks.isType1Or4(fragment.mPref.getAccessId())) {
                    // goPreviousPoint runs before loadData, so the reload happens after the move
                    // back.
                    fragment.goPreviousPoint();
                    fragment.loadData();
                } else {
                    fragment.loadData();
                }
            }
            // Handled actions are consumed even when the input was empty, so the editor does not
            // also apply its default action.
            return true;
        } else {
            // Other actions are left to the editor's default handling.
            return false;
        }
    }

}
