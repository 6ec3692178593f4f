/*
 * Result handler for a submission tied to one clue. On success it deletes that clue's local draft
 * and, if the fragment is still attached, shows a success toast and refreshes the list. On error
 * it only shows a failure toast.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class MerchantSeekResultCallback implements ApiRequest.ResultCallback<String> {
    final MerchantSeekCooperationFragment fragment;
    final long clueId;

    MerchantSeekResultCallback(MerchantSeekCooperationFragment frg, long id) {
        super();
        fragment = frg;
        clueId = id;
    }


    @Override
    public void onSuccess(String result) {
        // The draft deletion runs before the attachment check, so it happens even after the
        // fragment has been detached.
        DraftDao.deleteByClueId(fragment.getActivity(), clueId);
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        UiUtils.showToastMessage("不合作原因提交成功");
        fragment.onPullDownToRefresh();
    }


    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        UiUtils.showToastMessage("不合作原因提交失败");
    }
}
