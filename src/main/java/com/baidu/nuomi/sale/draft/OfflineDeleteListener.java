/*
 * Confirm handler for deleting an offline draft in DraftAdvancedFragment. After dismissing the
 * dialog and logging a shanchu event, it refuses to delete a draft whose upload task is RUNNING or
 * DONE and shows a toast for each case. Any other state deletes the draft through DraftManager and
 * reloads the fragment's offline list.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.draft.offline.Draft;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.draft.offline.DraftUploadTask;
import com.baidu.nuomi.sale.view.CustomDialog;

class OfflineDeleteListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final CustomDialog.TipDialog dialog;
    final Draft offlineDraft;

    OfflineDeleteListener(DraftAdvancedFragment fragment, CustomDialog.TipDialog dialog, Draft draft) {
        this.fragment = fragment;
        this.dialog = dialog;
        offlineDraft = draft;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_caogao, R.string.event_id_caogao_label_shanchu, 1);

        // State is checked at click time, not when the dialog opened, because an upload may have
        // started or finished in between.
        if (offlineDraft.state.equals(DraftUploadTask.TaskState.RUNNING)) {
            UiUtils.showToast((CharSequence) "拜访信息正在上传，删除失败");
            return;
        } else if (offlineDraft.state.equals(DraftUploadTask.TaskState.DONE)) {
            UiUtils.showToast((CharSequence) "拜访信息已上传成功，删除失败");
            return;
        }

        DraftManager.getInstance().deleteDraft(offlineDraft);

        fragment.refreshOfflineDraftList();
    }
}
