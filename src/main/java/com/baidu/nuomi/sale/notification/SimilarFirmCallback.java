/*
 * Handles the similar-store lookup for one clue. When the fragment is attached, it parses the
 * response into a FirmInfo list, loads that clue's local drafts and passes both to
 * showSimilarFirmDialog. Errors show a toast only while the fragment is attached, and a detached
 * fragment makes both paths do nothing.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.util.ArrayList;
import java.util.List;

class SimilarFirmCallback implements ApiRequest.ResultCallback<String> {
    final MerchantSeekCooperationFragment fragment;
    final FirmClue item;

    SimilarFirmCallback(MerchantSeekCooperationFragment fragment, FirmClue item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSuccess(String data) {
        List<FirmInfo> similarFirms;
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            // SimilarFirmTypeToken gives Gson the generic List<FirmInfo> type, which a plain Class
            // object cannot carry.
            similarFirms = JsonUtils.fromJsonWithToken(data, new SimilarFirmTypeToken(this));
            ArrayList<FirmRecord> draftFirmRecords = null;
            // A failed draft query is only printed and leaves draftFirmRecords null. The dialog is
            // still requested with the parsed firms and a null draft list.
            try {
                draftFirmRecords = DraftDao.getDraftsByClueId(this.fragment.getActivity(), this.item.clueId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.fragment.showSimilarFirmDialog(this.item, similarFirms, draftFirmRecords);
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            UiUtils.showToastMessage("获取poi疑似门店失败");
        }
    }
}
