/*
 * Long-press handler for DraftAdvancedFragment's list that branches on the fragment's current tab
 * type. Type 0 opens the offline draft's dialog, and type 1 opens deletion of the local draft by
 * its SQLite _id.
 */
package com.baidu.nuomi.sale.draft;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.draft.offline.Draft;
import com.baidu.nuomi.sale.draft.offline.DraftUploadTask;

class AdvancedItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DraftAdvancedFragment fragment;

    AdvancedItemLongClickListener(DraftAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {

        if (fragment.currentType == 0) {
            if (null != fragment.offlineAdapter) {
                Draft offlineDraft = (Draft) fragment.offlineAdapter.getItem(i);
                // A draft whose upload task is RUNNING gets no dialog, so it cannot be deleted
                // while it uploads.
                if (!offlineDraft.state.equals(DraftUploadTask.TaskState.RUNNING)) {
                    fragment.showOfflineDraftDialog(offlineDraft);
                }
            }

        } else if (fragment.currentType == 1) {
            if (null != fragment.adapter) {
                Cursor cursor = (Cursor) fragment.adapter.getItem(i);
                if (cursor != null) {
                    long sqlId = cursor.getLong(cursor.getColumnIndex("_id"));
                    fragment.showDeleteDraftDialogBySqliteId(sqlId);
                }
            }
        }

        // Returning true consumes the long press on every tab, so no ordinary item click follows
        // it.
        return true;
    }
}
