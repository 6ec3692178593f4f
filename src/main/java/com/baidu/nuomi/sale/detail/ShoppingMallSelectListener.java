/*
 * Records the chosen mall's id and name. Position 0 is the "无" entry, so position n maps to
 * shoppingMallBean.data[n-1]; for example, position 3 reads data[2].
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.view.CustomDialog;

class ShoppingMallSelectListener implements CustomDialog.SingleChoiceDialog.SingleChoiceListener {

    final CreateOrEditFragment fragment;

    ShoppingMallSelectListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int which) {
        int oldIndex = fragment.smSpinner.getSelection();
        try {
            // Choosing the same position again leaves the id and name unchanged.
            if (oldIndex != which) {//如果改变
                // 第0项为“无”
                if (which == 0) {
                    fragment.smId = 0;
                    fragment.smName = "无";
                } else {
                    // If the mall data is missing or empty, the fields stay as they were.
                    if (fragment.shoppingMallBean != null && fragment.shoppingMallBean.data != null
                            && fragment.shoppingMallBean.data.length > 0) {
                        SmInfo smInfo = fragment.shoppingMallBean.data[which - 1];
                        fragment.smId = smInfo.smId;
                        fragment.smName = smInfo.smName;

                    }
                }
            }
        } catch (Exception e) {
            // Any exception falls back to the "无" entry with id 0, so the fields always hold a
            // consistent pair.
            fragment.smId = 0;
            fragment.smName = "无";
            fragment.logger.debug("error in shopping mall spinner.onConfirmIndex");
            e.printStackTrace();
        }
    }
}
