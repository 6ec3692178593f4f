/*
 * Result handler for linking a clue to a store. On success it deletes the clue's local drafts,
 * then, if the fragment is still attached, shows a success notice and reloads the list. On error
 * it shows a failure notice.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class RelateFirmCallback implements ApiRequest.ResultCallback<String> {
    final MerchantSeekCooperationFragment fragment;
    final long clueId;

    RelateFirmCallback(MerchantSeekCooperationFragment fragment, long clueId) {
        this.fragment = fragment;
        this.clueId = clueId;
    }

    @Override
    public void onSuccess(String poi) {
        // The returned poi string is not read. Only the clue id given at construction drives the
        // deletion.
        DraftDao.deleteByClueId(this.fragment.getActivity(), this.clueId);
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            this.fragment.showToastDialog("线索成功关联门店\n7日后，改线索在销售通上将被隐藏");
            this.fragment.onPullDownToRefresh();
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        this.fragment.showToastDialog("线索关联门店失败");
    }
}
