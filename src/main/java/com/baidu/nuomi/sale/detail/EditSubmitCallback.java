/*
 * Handles the server reply to an edit or report submission. A success reply with data is switched
 * on its result code: 0 finishes as a success, 1 and 2 turn the form into an appeal form, and
 * other codes change nothing. A success reply without data finishes without navigating. Errors
 * show a toast and save the form as a draft, which is remembered so the next reply can delete it.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class EditSubmitCallback extends ApiRequest.SimpleResultCallback<EditFirmResponse> {

    final CreateOrEditFragment fragment;

    EditSubmitCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Draft saved after the last failed submit; the next reply deletes it so that retries don't
     * pile up drafts.
     */
    private LocalFileRecord pendingDraft;

    /**
     * Deletes the draft the form was loaded from, if the fragment's bean is a local record, plus
     * any draft saved on an earlier failure.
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
    public void onSuccess(EditFirmResponse response) {
        // 统计
        fragment.doStats(R.string.event_id_xinjian_label_tijiao_success, R.string.event_id_bianji_label_tijiao_success, R.string.event_id_baocuo_label_tijiao_success);
        // 新建门店的统计
        fragment.doTongJi(BUApplication.getInstance(), R.string.event_id_xinjianmendian, R.string.event_id_xinjianmendian_label_tijiao_success, 1);
        fragment.isSubmitSuccess = true;
        if (response != null && response.data != null) {
            // A reply without duplicate ids is stored as an empty string instead of null.
            fragment.duplicateIds = response.data.duplicateIds;
            if (fragment.duplicateIds == null) {
                fragment.duplicateIds = "";
            }
            // Result 0 finishes as a success, while 1 and 2 keep the screen open in appeal mode.
            // For example, result 2 reveals the appeal layout, the character counter and a 申诉
            // button. Any other value leaves the form as it is.
            switch (response.data.result) {
            case 0:
                if (fragment.isAdded()) {
                    if (fragment.opType == 0) {
                        if (fragment.mBuPreference != null && (fragment.mBuPreference.getAccessId() == 4 || fragment.mBuPreference.getAccessId() == 1)) {
                            UiUtils.showToast(fragment.getString(R.string.process_success_new));
                        } else {
                            UiUtils.showToast(fragment.getString(R.string.process_success));
                        }
                    } else {
                        UiUtils.showToast(fragment.getString(R.string.process_success));
                    }
                }
                clearDrafts();
                fragment.sendBroadcastAndFinish();
                // A created firm is opened by the snapshot id in the reply; an edit instead posts
                // a refresh event for the open detail page.
                if (fragment.isCreate) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
                    i.putExtra("firm_id", response.data.snapshotFirmId);
                    i.putExtra("firm_source", FirmSnapshotBean.PARAM_SOURCE_SNAPSHOT);
                    i.putExtra("firm_saler_id", BUApplication.getCommonHelper().getUserId());
                    fragment.startActivity(i);
                } else {
                    EventBus.getInstance().post(new FirmDetailFragment.RefreshEvent(true));
                }
                break;
            case 1:
            case 2:
                // The appeal views and the isAppeal flag are changed only while the fragment is
                // attached.
                if (fragment.isAdded()) {
                    //申述版式取值
                    fragment.isAppeal = true;
                    fragment.appealLayout.setVisibility(View.VISIBLE);
                    fragment.charNumTV.setVisibility(View.VISIBLE);
                    fragment.title.setText("提出申诉");
                    fragment.rightTopBtn.setText("申诉");
                    fragment.rightTopBtn.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        } else if (response != null && response.data == null) {
            if (fragment.isAdded()) {
                if (fragment.opType == 0) {
                    if (fragment.mBuPreference != null && (fragment.mBuPreference.getAccessId() == 4 || fragment.mBuPreference.getAccessId() == 1)) {
                        UiUtils.showToast(fragment.getString(R.string.process_success_new));
                    } else {
                        UiUtils.showToast(fragment.getString(R.string.process_success));
                    }
                } else {
                    UiUtils.showToast(fragment.getString(R.string.process_success));
                }
            }
            clearDrafts();
            fragment.sendBroadcastAndFinish();
        }
    }

    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse errorInfo) {
        // 提交失败播报
        if (fragment.isAdded())
            UiUtils.showToast(fragment.getString(R.string.process_failed));
        // Old drafts are removed first, so only the draft saved now remains for this form.
        clearDrafts();
        pendingDraft = fragment.saveDraft(null);
    }
}
