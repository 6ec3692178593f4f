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

class DraftItemClickListener implements AdapterView.OnItemClickListener {
    final DraftFragment fragment;

    DraftItemClickListener(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

        // Nothing happens until initViews has created the adapter.
        if (null != fragment.adapter) {

            Cursor cursor = (Cursor) fragment.adapter.getItem(i);
            FirmRecord row = DraftDao.readRow(cursor);

            StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_caogao, R.string.event_id_caogao_label_jixuxiugai, 1);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("btm://createoredit"));

            LocalFileRecord bean = JsonUtils.fromJson(row.json, LocalFileRecord.class);
            bean.sqliteId = row.sqliteId;
            intent.putExtra("detail_bean", bean);
            // DraftCursorAdapter.bindView set this tag, so it holds the operation type computed
            // from this row's firmType.
            DraftFragment.ViewHolder vh = (DraftFragment.ViewHolder) view.getTag();
            intent.putExtra("op_type", vh.operationType);

            fragment.startActivity(intent);
        }

    }
}
