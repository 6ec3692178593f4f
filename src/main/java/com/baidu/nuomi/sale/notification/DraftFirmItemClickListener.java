/*
 * Handles taps in a dialog list whose first entries are similar firms and whose later entries
 * stand for local drafts of the same clue. Tapping a selectable firm toggles its relationTag
 * between 1 and 2 and resets the other selectable firms to 1, so at most one selectable firm holds
 * 2. Tapping past the firms dismisses the dialog and opens the matching draft in the
 * create-or-edit screen. Rows whose firmTypeTag is 1 or 2 ignore taps.
 */
package com.baidu.nuomi.sale.notification;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

class DraftFirmItemClickListener implements AdapterView.OnItemClickListener {
    final MerchantSeekCooperationFragment fragment;
    final List firms;
    final CustomDialog dialog;
    final ArrayList draftFirms;

    DraftFirmItemClickListener(MerchantSeekCooperationFragment fragment, List firms, CustomDialog dialog, ArrayList draftFirms) {
        this.fragment = fragment;
        this.firms = firms;
        this.dialog = dialog;
        this.draftFirms = draftFirms;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row, draft rows included, is cast to FirmInfo, so each adapter entry must be a
        // FirmInfo.
        ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
        FirmInfo firm = (FirmInfo) adapter.getItem(position);
        // A firmTypeTag of 1 or 2 marks rows that cannot be picked, and a tap on them does
        // nothing.
        if (firm.firmTypeTag != 1 && firm.firmTypeTag != 2) {
            if (position < this.firms.size()) {
                // Select this firm and clear the selection of the other selectable firms
                for (int i = 0; i < this.firms.size(); i++) {
                    if (i != position) {
                        FirmInfo otherMerchantInfo = (FirmInfo) adapter.getItem(i);
                        if (otherMerchantInfo.firmTypeTag != 1 && otherMerchantInfo.firmTypeTag != 2) {
                            otherMerchantInfo.relationTag = 1;
                        }
                    }
                }
                // A firm at 1 becomes 2, and tapping it again returns it to 1, leaving none
                // selected. Any other value, such as 3, becomes 1.
                firm.relationTag = firm.relationTag == 1 ? 2 : 1;
                // Redraws the rows so the changed tags of every firm, not just the tapped one, are
                // shown.
                adapter.notifyDataSetChanged();
            } else {
                // Entries after the similar firms are local drafts; open them for editing
                this.dialog.dismiss();
                assert this.draftFirms != null;
                // The draft index is the position minus the firm count. With 3 firms, position 4
                // reads draftFirms[1].
                FirmRecord draftRecord = (FirmRecord) this.draftFirms.get(position - this.firms.size());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("btm://createoredit"));
                LocalFileRecord record = JsonUtils.fromJson(draftRecord.json, LocalFileRecord.class);
                // sqliteId is taken from the database row, not the parsed JSON, so the bean sent
                // to the editor carries that row's id.
                record.sqliteId = draftRecord.sqliteId;
                intent.putExtra("detail_bean", record);
                intent.putExtra("op_type", 3);
                intent.putExtra("merchant_clue_id", draftRecord.clueId);
                // The clue id comes from the draft record itself. The flag marks the bean as
                // loaded from a saved draft.
                intent.putExtra("merchant_clue_from_draft", true);
                this.fragment.startActivityForResult(intent, 2006);
            }
        }
    }
}
