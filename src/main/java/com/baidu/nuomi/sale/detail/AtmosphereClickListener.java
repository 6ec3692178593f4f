/*
 * Opens a multi-choice dialog of restaurant atmosphere options when its view is clicked, after
 * recording a statistics event through the fragment, which keeps the choice adapter.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.detail.adapter.MultiChooseStringAdapter;

class AtmosphereClickListener implements View.OnClickListener{

    final CreateOrEditFragment fragment;

    AtmosphereClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // 新建、编辑、申诉 氛围
        fragment.doStats(R.string.event_id_xinjian_label_fenwei, R.string.event_id_bianji_label_fenwei, R.string.event_id_baocuo_label_fenwei);
        // The adapter is built once from the string array and kept on the fragment, so earlier
        // ticks remain when the dialog is shown again.
        if (fragment.atmosphereAdapter == null) {
            fragment.atmosphereAdapter = new MultiChooseStringAdapter(fragment.getActivity(), fragment.getResources().getStringArray(R.array.atmosphere_list));
        }
        fragment.showMultiChooseDialog(R.string.label_restaurant_atmosphere, fragment.atmosphereAdapter);
    }
}
