/*
 * Lists the current user's saved drafts from the draft content provider and lets the user open or
 * delete them. The fragment starts a CursorLoader once its view exists, and each finished load is
 * swapped into DraftCursorAdapter. That adapter formats each row's name, time and firm type and
 * stores an operation type in the row's ViewHolder. Item clicks go to DraftItemClickListener,
 * which reads that operation type, and long clicks go to DraftLongClickListener, which calls
 * showDeleteDraftDialogBySqliteId. The adapter field is shared with those listeners and is set in
 * initViews, which runs during view creation, before the loader starts.
 */
package com.baidu.nuomi.sale.draft;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.PageTipViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DraftFragment extends StatFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private View rootContentView;
    private ListView draftListView;
    /**
     * Package-visible so the click listeners can read rows through it. It is null until
     * doCreateView has run.
     */
    DraftCursorAdapter adapter;


    @Override
    protected View doCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draft_fragment, null);
        initViews(view);
        // Kept for onLoadFinished, which makes it visible when there are no drafts.
        rootContentView = view;
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Started here rather than in doCreateView, so the adapter exists before any load result
        // arrives. Loader id 0 is the only one this fragment starts.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects every column of the rows whose user_id equals the logged-in user's id, newest
        // first. coalesce takes last_modify_time, falls back to create_time and then to -1, so a
        // row with neither time sorts last.
        return new CursorLoader(getActivity(), DraftDao.DraftContract.contentUri, null,
                "user_id=?", new String[]{BUApplication.getCommonHelper().getUserId()}, " coalesce(last_modify_time" +
                ", create_time, -1) desc ");
    }

    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader<Cursor> loader, Cursor data) {

        // The loader owns the cursor, so swapCursor is used; changeCursor would close the old one.
        adapter.swapCursor(data);
        // An empty result (count 0) shows the error tip; any rows clear the tip.
        if (data.getCount() <= 0) {
            showTipView(PageTipViews.createErrorTip(getActivity(), null,
                    "没有草稿"));
            rootContentView.setVisibility(View.VISIBLE);
        } else {
            showTipView(null);
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        adapter.swapCursor(null);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter is null if the view was never created. Whatever cursor it still holds is
        // dropped here; the loader owns it and closes it.
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) {
                adapter.swapCursor(null);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private void initViews(View view) {
        // A loading tip shows until the first load finishes and onLoadFinished replaces it.
        showTipView(PageTipViews.createLoadingTip(getActivity()));

        TextView tvTitle = (TextView) view.findViewById(R.id.main_top_title);
        tvTitle.setText(R.string.draft_title);

        draftListView = (ListView) view.findViewById(R.id.list_draft);
        draftListView.setOnItemLongClickListener(new DraftLongClickListener(this));
        draftListView.setOnItemClickListener(new DraftItemClickListener(this));
        adapter = new DraftCursorAdapter(getActivity(), null);
        draftListView.setAdapter(adapter);
    }

    /**
     * Builds a confirm dialog that cannot be cancelled by back or outside touch. OK deletes the
     * draft with this SQLite id via DraftDeleteListener, and Cancel only dismisses the dialog.
     */
    final void showDeleteDraftDialogBySqliteId(Long id) {
        CustomDialog.TipDialog tipDialog = new CustomDialog.TipDialog(getActivity());
        tipDialog.setCancelable(false);
        tipDialog.setMessage("确认删除？");
        tipDialog.setOkButton(
                getString(R.string.photo_del_confirm),
                new DraftDeleteListener(this, tipDialog, id));
        tipDialog.setCancelButton(getString(R.string.general_cancel),
                new DraftCancelListener(this, tipDialog));
        tipDialog.show();
    }

    /**
     * Per-row cache stored as the row view's tag. operationType is written during binding and read
     * by DraftItemClickListener as op_type.
     */
    static class ViewHolder {
        TextView merchantNameView;
        TextView modifyTimeView;
        TextView continueEditView;
        TextView firmTypeView;

        int operationType;
    }

    /**
     * Binds draft rows to draft_list_item views and reuses the ViewHolder cached in each view's
     * tag. The one SimpleDateFormat is shared across binds, which all run on the main thread.
     */
    static class DraftCursorAdapter extends ResourceCursorAdapter {
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public DraftCursorAdapter(Context context, Cursor c) {
            super(context, R.layout.draft_list_item, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder viewHolder;
            // The first bind of a fresh row view looks up its four TextViews once and caches them
            // in the tag. Reused views skip the lookups.
            if (view.getTag() == null) {
                viewHolder = new ViewHolder();
                viewHolder.merchantNameView = (TextView) view.findViewById(R.id.text_draft_merchant_name);
                viewHolder.modifyTimeView = (TextView) view.findViewById(R.id.text_draft_modify_time);
                viewHolder.continueEditView = (TextView) view.findViewById(R.id.text_draft_continue_edit);
                viewHolder.firmTypeView = (TextView) view.findViewById(R.id.text_draft_firm_type);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // A null cursor clears all four texts.
            if (cursor == null) {
                viewHolder.merchantNameView.setText("");
                viewHolder.modifyTimeView.setText("");
                viewHolder.continueEditView.setText("");
                viewHolder.firmTypeView.setText("");
            } else {
                FirmRecord row = DraftDao.readRow(cursor);


                // The name shows as merchantName alone, or as merchantName(subbranchName) when a
                // branch name is present. A null merchant name becomes empty; for example, null
                // and "B" give "(B)".
                if (TextUtils.isEmpty(row.subbranchName)) {

                    viewHolder.merchantNameView.setText(row.merchantName == null ? "" : row.merchantName);

                } else {

                    viewHolder.merchantNameView.setText(
                            (row.merchantName == null ? "" : row.merchantName)
                                    + "("+row.subbranchName+")");

                }

                viewHolder.modifyTimeView.setText(
                        formatModifyTime(row.createTime, row.lastModifyTime));

                // Maps firmType to the op type sent to the editor: 1 or 3 give 2, 2 gives 1, and
                // any other value, 0 included, gives 0. Each group has its own label.
                switch (row.firmType) {
                    case 1:
                    case 3:
                        viewHolder.operationType = 2;
                        viewHolder.firmTypeView.setText("报错");
                        break;
                    case 2:
                        viewHolder.operationType = 1;
                        viewHolder.firmTypeView.setText("编辑");
                        break;
                    default:
                        viewHolder.operationType = 0;
                        viewHolder.firmTypeView.setText("新建");
                        break;
                }
            }
        }

        // -1 marks a missing time; the modify time wins over the create time
        private String formatModifyTime(long createTime, long modifyTime) {
            // For example, create 1000 and modify -1 formats time 1000, while both -1 give an
            // empty string.
            long time = modifyTime == -1 ? createTime : modifyTime;
            return (time == -1 ? "" : dateFormat.format(new Date(time)));
        }
    }
}
