/*
 * When a district other than the current one is chosen, clears the business-area spinner, fetches
 * the areas for the new district and records its id and name. Choosing the same position again
 * does nothing.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.view.CustomDialog;

class DistrictSelectListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {

    final CreateOrEditFragment fragment;

    DistrictSelectListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(final int which) {
        // Compared with the spinner's current selection. Positions are used directly as indexes
        // into districtBean.data.
        int oldIndex = fragment.districtSpinner.getSelection();
        if (oldIndex != which) {//如果改变
            //清空原有的商圈spinner
            fragment.bizareaSpinner.clear();

            //根据新的大行政区显示商圈
            fragment.fetchBizareaListByDistrictId(fragment.districtBean.data[which].districtId);

            DistrictItem item = fragment.districtBean.data[which];
            //记录districtId与districtName
            fragment.districtId = item.districtId;
            fragment.districtName = item.districtName;
        }
    }
}
