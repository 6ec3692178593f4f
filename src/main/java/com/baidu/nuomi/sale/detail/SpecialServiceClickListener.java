/*
 * Opens a multi-choice dialog of special service options on click, after recording statistics for
 * create, edit or report mode through the fragment.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.detail.adapter.MultiChooseStringAdapter;

class SpecialServiceClickListener implements View.OnClickListener{

    final CreateOrEditFragment fragment;

    SpecialServiceClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 新建、编辑、申诉 特色服务
        fragment.doStats(R.string.event_id_xinjian_label_tese, R.string.event_id_bianji_label_tese, R.string.event_id_baocuo_label_tese);
        // The adapter is created once and kept on the fragment, so earlier picks survive when the
        // dialog is reopened.
        if (fragment.specialServiceAdapter == null) {
            fragment.specialServiceAdapter = new MultiChooseStringAdapter(fragment.getActivity(), fragment.getResources().getStringArray(R.array.special_service_list));
        }
        fragment.showMultiChooseDialog(R.string.label_feature_service, fragment.specialServiceAdapter);
    }
}
