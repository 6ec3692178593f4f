/*
 * Confirm button for DraftFragment's delete dialog. It dismisses the dialog, records a shanchu
 * stat event, then deletes the row whose id is appended to the draft content URI.
 */
package com.baidu.nuomi.sale.draft;

import android.content.ContentUris;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.view.CustomDialog;

class DraftDeleteListener implements View.OnClickListener {
    final DraftFragment fragment;
    final CustomDialog.TipDialog dialog;
    final Long draftId;

    DraftDeleteListener(DraftFragment fragment, CustomDialog.TipDialog tipDialog, Long id) {
        this.fragment = fragment;
        dialog = tipDialog;
        draftId = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_caogao, R.string.event_id_caogao_label_shanchu, 1);
        // No refresh is called here, because DraftFragment's list comes from a CursorLoader on
        // this URI, which reloads when the provider reports the change.
        fragment.getActivity().getContentResolver().
                delete(ContentUris.withAppendedId(DraftDao.DraftContract.contentUri, draftId), null, null);
    }
}
