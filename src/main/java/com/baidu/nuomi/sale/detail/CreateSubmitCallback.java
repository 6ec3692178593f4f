/*
 * Handles the server reply to a create submission from the edit fragment. On success it records
 * statistics, marks the fragment as submitted, shows a toast, deletes related drafts, closes the
 * screen and then opens the new firm or posts a refresh event. On failure it shows an error toast
 * and saves the form as a draft, which it remembers so the next reply can delete it.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class CreateSubmitCallback extends ApiRequest.SimpleResultCallback<CreateFirmResponse> {

    final CreateOrEditFragment fragment;

    CreateSubmitCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Draft written after the last failed submit, kept so that a later success or failure deletes
     * it instead of leaving duplicates.
     */
    private LocalFileRecord pendingDraft;

    /**
     * Deletes the draft the form was opened from, when the fragment's bean is a local record, and
     * any draft saved after an earlier failure.
     */
    private void clearDrafts() {
        if (fragment.detailBean != null && fragment.detailBean instanceof LocalFileRecord) {
            DraftDao.deleteDraft(BUApplication.getInstance(), (LocalFileRecord) fragment.detailBean);
        }

        if (pendingDraft != null) {
            DraftDao.deleteDraft(BUApplication.getInstance(), pendingDraft);
        }
    }

    @Override
    public void onSuccess(CreateFirmResponse response) {
        // 统计
        fragment.doStats(R.string.event_id_xinjian_label_tijiao_success, R.string.event_id_bianji_label_tijiao_success, R.string.event_id_baocuo_label_tijiao_success);
        // 新建门店的统计
        fragment.doTongJi(BUApplication.getInstance(), R.string.event_id_xinjianmendian, R.string.event_id_xinjianmendian_label_tijiao_success, 1);
        fragment.isSubmitSuccess = true;
        showSuccessAndFinish(response);
    }

    private void showSuccessAndFinish(CreateFirmResponse response) {
        if (fragment.isAdded()) {
            // opType 0 with access id 4 or 1 gets the alternate success text; every other case
            // gets the standard one.
            if (fragment.opType == 0) {
                if (fragment.mBuPreference != null && (fragment.mBuPreference.getAccessId() == 4 || fragment.mBuPreference.getAccessId() == 1)) {
                    UiUtils.showToast(fragment.getString(R.string.process_success_new));
                } else {
                    UiUtils.showToast(fragment.getString(R.string.process_success));
                }
            } else {
                UiUtils.showToast(fragment.getString(R.string.process_success));
            }
            //若当前商户已关联线索 则删除相应的线索草稿
            if (fragment.clueId > 0) {
                DraftDao.deleteByClueId(fragment.getActivity(), fragment.clueId);
            } else if (fragment.poiFirmId > 0) {
                DraftDao.deleteByPoiFirmId(fragment.getActivity(), fragment.poiFirmId);
            }
        }
        // Runs even when the fragment is detached, so drafts are removed whether or not a toast
        // could be shown.
        clearDrafts();
        fragment.sendBroadcastAndFinish();
        // A created firm is opened by the snapshot id from the response; an edited one only asks
        // the open detail page to reload.
        if (fragment.isCreate) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
            i.putExtra("firm_id", response.data.snapshotFirmId);
            i.putExtra("firm_source", FirmSnapshotBean.PARAM_SOURCE_SNAPSHOT);
            i.putExtra("firm_saler_id", BUApplication.getCommonHelper().getUserId());
            if (fragment.isAdded()) {
                fragment.startActivity(i);
            }
        } else {
            EventBus.getInstance().post(new FirmDetailFragment.RefreshEvent(true));
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse errorInfo) {
        // 提交失败播报
        if (fragment.isAdded())
            UiUtils.showToast(fragment.getString(R.string.process_failed));
        // Removing old drafts before saving leaves one draft per failed form rather than one per
        // attempt.
        clearDrafts();
        pendingDraft = fragment.saveDraft(null);
    }
}
