/*
 * Applies the district and business areas returned by the lookup. It selects the returned district
 * in its spinner, then marks the returned area ids as checked. If the area list is not loaded yet,
 * the ids are kept in selectedBizareaIds, and BizareaListCallback applies them when the list
 * arrives. Otherwise the matching entries are checked in place.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.view.CustomDialog;

class DistrictBizareaCallback extends ApiRequest.SimpleResultCallback<BizAreaResponse> {

    final CreateOrEditFragment fragment;

    DistrictBizareaCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BizAreaResponse response) {

        //取到大行政区和商圈
        if (response != null && response.data != null) {

            // Spinner updates happen only while the fragment is attached.
            if (fragment.isAdded()) {
                //自动选中大行政区在spinner中的选项
                fragment.districtSpinner.setSelection(fragment.getPositionFromDistrictBean(response.data.districtID));

                //如果有bizareaIds数组，再更新商圈的选择状态
                if (response.data.bizAreaIDs != null && response.data.bizAreaIDs.length > 0) {
                    //对于大行政区改变造成商圈自动选择触发对bizareaSpinner的维护
                    if (fragment.bizareaList == null || fragment.bizareaList.isEmpty()) {//如果bizareaSpinner的列表还没加载
                        //根据selectedIds先不填写，保存在字段中，在bizareaList加载完毕后维护是否选中状态
                        fragment.selectedBizareaIds = response.data.bizAreaIDs;
                    } else {//如果bizareaSpinner的列表加载完了
                        //维护bizareaList中需要勾选的项
                        for (CustomDialog.IdTextPair item : fragment.bizareaList) {
                            // The Integer key of each entry's inner pair is compared with each
                            // long id. Matches are only ever set to true, so entries checked
                            // earlier stay checked.
                            for (long selectedId : response.data.bizAreaIDs) {
                                if (((Integer) ((CustomDialog.IdTextPair) item.key).key).intValue() == selectedId) {
                                    //将选中的设置为true
                                    item.value = true;
                                }
                            }
                        }
                    }
                }
                //根据列表更新显示
                fragment.bizareaSpinner.updateText();
            }
        }
    }
}
