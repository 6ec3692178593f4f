package com.baidu.nuomi.sale.draft;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;

class AdvancedItemClickListener implements AdapterView.OnItemClickListener {
    final DraftAdvancedFragment fragment;

    AdvancedItemClickListener(DraftAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Taps on any other tab type, including the offline list, do nothing here.
        if (fragment.currentType == 1) {
            if (null != fragment.adapter) {
                Cursor cursor = (Cursor) fragment.adapter.getItem(i);
                FirmRecord row = DraftDao.readRow(cursor);

                if (row != null) {
                    StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_caogao, R.string.event_id_caogao_label_jixuxiugai, 1);
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("btm://createoredit"));
                    LocalFileRecord bean = JsonUtils.fromJson(row.json, LocalFileRecord.class);
                    // The row's SQLite id is copied onto the bean, so the editor receives the key
                    // of the row it came from.
                    bean.sqliteId = row.sqliteId;
                    intent.putExtra("detail_bean", bean);
                    // The tag is cast to CursorViewHolder. Its draftState is passed as op_type and
                    // also decides which extras follow.
                    DraftAdvancedFragment.CursorViewHolder viewHolder = (DraftAdvancedFragment.CursorViewHolder) view.getTag();
                    intent.putExtra("op_type", viewHolder.draftState);

                    // Draft state 3 also carries the row's clue id and a flag saying the clue came
                    // from a draft.
                    if (viewHolder.draftState == 3) {
                        intent.putExtra("merchant_clue_id", row.clueId);
                        intent.putExtra("merchant_clue_from_draft", true);
                    }

                    // A positive poiFirmId adds that id and the from_mendianxiangguan flag. A zero
                    // or negative id sends neither.
                    if (bean.poiFirmId > 0) {
                        intent.putExtra("poi_firm_id", bean.poiFirmId);
                        intent.putExtra("from_mendianxiangguan", true);
                    }

                    fragment.startActivity(intent);
                }
            }
        }
    }
}
