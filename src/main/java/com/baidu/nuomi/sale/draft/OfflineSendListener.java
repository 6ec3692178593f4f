/*
 * Send handler bound to one offline draft row of DraftAdvancedFragment.OfflineDraftAdapter. A
 * click passes that draft's draftName to DraftManager.getInstance().uploadDraft, so the upload is
 * requested by name.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;

import com.baidu.nuomi.sale.draft.offline.Draft;
import com.baidu.nuomi.sale.draft.offline.DraftManager;

class OfflineSendListener implements View.OnClickListener {
    final DraftAdvancedFragment.OfflineDraftAdapter adapter;
    final Draft offlineDraft;

    OfflineSendListener(DraftAdvancedFragment.OfflineDraftAdapter adapter, Draft draft) {
        this.adapter = adapter;
        offlineDraft = draft;
    }

    @Override
    public void onClick(View v) {
        DraftManager.getInstance().uploadDraft(offlineDraft.draftName);
    }
}
