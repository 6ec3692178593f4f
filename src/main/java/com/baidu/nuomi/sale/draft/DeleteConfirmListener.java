/*
 * Confirm button of DraftAdvancedFragment's delete dialog. It dismisses the dialog, logs a shanchu
 * stat event, and deletes the draft row through the content resolver by appending draftId to the
 * draft content URI.
 */
package com.baidu.nuomi.sale.draft;

import android.content.ContentUris;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.view.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final CustomDialog.TipDialog dialog;
    final Long draftId;

    DeleteConfirmListener(DraftAdvancedFragment fragment, CustomDialog.TipDialog tipDialog, Long id) {
        this.fragment = fragment;
        dialog = tipDialog;
        draftId = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_caogao, R.string.event_id_caogao_label_shanchu, 1);
        fragment.getActivity().getContentResolver().delete(
                ContentUris.withAppendedId(DraftDao.DraftContract.contentUri, draftId), null, null);

        // The cursor list is rebuilt to drop the deleted row only when the fragment is on tab type
        // 1.
        if (fragment.currentType == 1) {
            fragment.setAdapterAndRefreshCursorList();
        }
    }
}
