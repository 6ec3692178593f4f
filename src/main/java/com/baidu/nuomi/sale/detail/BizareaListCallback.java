/*
 * Rebuilds the fragment's business-area spinner entries from a list response. Each area becomes a
 * pair of (id, name), wrapped in a second pair with a checked flag. Ids already stored in
 * selectedBizareaIds are marked checked, so a selection that arrived before the list is applied
 * here. Nothing changes if the response or its data is null, or if the fragment is not added.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.util.ArrayList;

class BizareaListCallback extends ApiRequest.SimpleResultCallback<DealListResponse> {

    final CreateOrEditFragment fragment;

    BizareaListCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(DealListResponse response) {
        if (response != null && response.data != null) {
            // The fragment's list and spinner are only touched while the fragment is attached.
            if (fragment.isAdded()) {
                //生成spinner需要的list
                if (fragment.bizareaList == null) {
                    // An existing list is cleared and reused, so old entries never mix with the
                    // new ones.
                    fragment.bizareaList = new ArrayList<>();
                } else {
                    fragment.bizareaList.clear();
                }
                CustomDialog.IdTextPair<Integer, String> idTextPair = null;
                CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> idTextCheckedPair = null;
                for (BizareaInfo item : response.data) {
                    //用(学区/商圈id,学区/商圈name)构建IdTextPair
                    idTextPair = new CustomDialog.IdTextPair<Integer, String>((int) item.bizareaId, item.bizareaName);
                    //用(IdTextPair，是否选中)继续封装
                    idTextCheckedPair = new CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>(idTextPair, false);
                    //如果有已选中的商圈id，需要标记对应的项为选中状态
                    if (fragment.selectedBizareaIds != null && fragment.selectedBizareaIds.length > 0) {
                        // Every stored id is compared, with no early exit. A repeated id just sets
                        // true again.
                        for (long bizareaId : fragment.selectedBizareaIds) {
                            if (item.bizareaId == bizareaId) {
                                idTextCheckedPair.value = true;
                            }
                        }
                    }
                    //添加进bizareaList
                    fragment.bizareaList.add(idTextCheckedPair);

                }
                // The list is handed to the spinner first, so updateText reads the new entries and
                // their checked flags.
                fragment.bizareaSpinner.entries(fragment.bizareaList);
                //从list中更新显示消息
                fragment.bizareaSpinner.updateText();
            }
        }
    }
}
