/*
 * Shows the signed-in user's draft box as two tabs sharing one pull-to-refresh list: one lists
 * offline shop-visit drafts that DraftManager reports as failed, the other lists saved drafts
 * loaded from DraftDao's content URI through a CursorLoader. currentType, read from the launching
 * intent, decides which tab is active and which "no drafts" tip logic applies. The fragment
 * subscribes to DraftManager events between onAttach and onDetach, and upload progress events
 * rebuild the offline list. The loader's cursor flows into DraftCursorAdapter and is also kept in
 * tempCursor, so the empty tip can be re-checked on resume without reloading.
 */
package com.baidu.nuomi.sale.draft;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.FirmRecord;
import com.baidu.nuomi.sale.draft.offline.Draft;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.draft.offline.DraftNotifier;
import com.baidu.nuomi.sale.draft.offline.DraftUploadTask;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.PageTipViews;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;
import com.baidu.nuomi.sale.view.pulltorefresh.PullToRefreshListView;
import com.baidu.nuomi.sale.visit.shopinside.data.ShopVisit;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Both adapters are created once and reused across view recreation, so the list view can be
 * pointed at either one when the tab changes.
 */
public class DraftAdvancedFragment extends StatFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    /**
     * Also the default tab when the intent carries no DRAFT_TYPE extra.
     */
    public static final int DRAFT_TYPE_NOT_EDITABLE = 0;
    /**
     * The values match the indicator's tab order: title index 0 is the not-editable tab and index
     * 1 the editable tab.
     */
    public static final int DRAFT_TYPE_EDITABLE = 1;
    private static final int BLOCK_TIME = 666;

    private View mRootView;
    public static final String DRAFT_TYPE = "draft_type";
    /**
     * Stays -1 when there is no activity or intent, and then neither tab's empty-tip check runs.
     */
    int currentType = -1;
    DraftCursorAdapter adapter;
    PullToRefreshListView draftListView;

    private TextViewViewPagerIndicator indicator;

    private Logger logger = Logger.getLogger(DraftAdvancedFragment.class);

    OfflineDraftAdapter offlineAdapter;

    boolean showLoading = false;

    /**
     * 草稿Cursor
     */
    private Cursor tempCursor;
    long timeStamp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Pairs with unregister in onDetach; while registered, refreshOnNotified receives
        // DraftManager events through the Otto @Subscribe method.
        DraftManager.getInstance().register(this);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        mRootView = inflater.inflate(R.layout.draft_advanced_fragment, null);
        initViews(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loader id 0 is reused across view recreation, so an existing loader hands its last
        // cursor straight to onLoadFinished instead of querying again.
        if (getLoaderManager() != null) {
            getLoaderManager().initLoader(0, null, this);
        }

        // Paired with the INVISIBLE event posted in onDestroyView.
        DraftManager.getInstance().postEvent(new DraftNotifier.DraftVisibleEvent(View.VISIBLE));

    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The indicator only exists because doCreateView ran initViews first; it receives the tab
        // index taken from the intent.
        indicator.setCurrentIndex(currentType);
    }

    private void initViews(View parent) {
        if (parent != null) {
            if (getActivity() != null && getActivity().getIntent() != null) {
                // Falls back to DRAFT_TYPE_NOT_EDITABLE (0) when the extra is missing.
                currentType = getActivity().getIntent().getIntExtra(DRAFT_TYPE, DRAFT_TYPE_NOT_EDITABLE);
            }
            draftListView = (PullToRefreshListView) parent.findViewById(R.id.draft_advanced_listview);
            // Null checks keep the same adapters, and their data, when the view is rebuilt.
            if (adapter == null) {
                adapter = new DraftCursorAdapter(getActivity(), null);
            }
            if (offlineAdapter == null) {
                offlineAdapter = new OfflineDraftAdapter(getActivity());
            }
            ((ImageView) parent.findViewById(R.id.main_top_left_img)).setOnClickListener(this);
            ((TextView) parent.findViewById(R.id.main_top_title)).setText(R.string.draft_box);

            indicator = (TextViewViewPagerIndicator) parent.findViewById(R.id.viewpager_indicator);
            indicator.setArray(new String[] { getString(R.string.draft_title_not_editable),
                    getString(R.string.draft_title_editable) }, new TabSwitchListener(this));

            draftListView.setOnRefreshListener(new RefreshListener(this));
            draftListView.getRefreshableView().setOnItemLongClickListener(new AdvancedItemLongClickListener(this));
            draftListView.getRefreshableView().setOnItemClickListener(new AdvancedItemClickListener(this));
        }
    }

    /**
     * Re-attaches the cursor adapter and re-evaluates the empty tip from the last loaded cursor;
     * onResume calls it only while the editable tab is current.
     */
    final void setAdapterAndRefreshCursorList() {
        if (draftListView != null && adapter != null) {
            draftListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Runs even without a list view; before the first load tempCursor is null, so the editable
        // tab shows the "no drafts" tip.
        showEditableDraftTipView(tempCursor);
    }

    /**
     * Rebuilds the offline tab from DraftManager's failed drafts each time an upload event arrives
     * or the tab is shown.
     */
    final void refreshOfflineDraftList() {
        logger.debug("refreshOfflineDraftList called.");
        // Clearing first stops an earlier "no drafts" tip from staying visible once drafts exist.
        clearTipView();
        if (offlineAdapter != null) {
            // Empties the adapter's current list in place before the new data is set.
            offlineAdapter.clear();
        }
        LinkedList<Draft<ShopVisit, String>> offlineDrafts = DraftManager.getInstance().getFailedDrafts();
        if (offlineDrafts != null && !offlineDrafts.isEmpty()) {
            // Copying into a new ArrayList gives the adapter its own list, so a later clear()
            // empties the copy and not the LinkedList returned by the manager.
            ArrayList<Draft<ShopVisit, String>> mData = new ArrayList<Draft<ShopVisit, String>>(offlineDrafts);
            if (offlineAdapter != null) {
                offlineAdapter.setOfflineDrafts(mData);
            }
        } else {
            // On the editable tab the cursor, not the offline list, decides whether the empty tip
            // shows.
            if (currentType == DRAFT_TYPE_NOT_EDITABLE) {
                showEmptyTipView();
            }
        }
    }

    /**
     * Caches the row's views in the item view's tag so recycled rows skip findViewById.
     */
    private static class OfflineViewHolder {
        TextView merchantNameView;
        TextView modifyTimeView;
        TextView continueEditView;
        TextView firmTypeView;
        ImageView stateIcon;
    }

    /**
     * Lists offline drafts; each row shows an icon and label for the upload state and, for failed
     * drafts, a tap target that resends.
     */
    public static class OfflineDraftAdapter extends BaseAdapter {
        List<Draft<ShopVisit, String>> offlineDrafts = new ArrayList<Draft<ShopVisit, String>>();
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Context context;

        public OfflineDraftAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list itself, so later clear() calls modify that list.
         */
        public void setOfflineDrafts(ArrayList<Draft<ShopVisit, String>> list) {
            offlineDrafts = list;
            notifyDataSetChanged();
        }

        public List<Draft<ShopVisit, String>> getOfflineDrafts() {
            return offlineDrafts;
        }

        public void clear() {
            if (offlineDrafts != null) {
                offlineDrafts.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0.
            return offlineDrafts != null && !offlineDrafts.isEmpty() ? offlineDrafts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; other positions go straight to get() with no
            // further range check.
            return offlineDrafts != null && !offlineDrafts.isEmpty() ? offlineDrafts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no context nothing is inflated or bound, and convertView is returned as given.
            OfflineViewHolder holder = null;
            if (context != null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.offline_draft_list_item, null);
                    holder = new OfflineViewHolder();
                    holder.merchantNameView = (TextView) convertView.findViewById(R.id.text_draft_merchant_name);
                    holder.modifyTimeView = (TextView) convertView.findViewById(R.id.text_draft_modify_time);
                    holder.continueEditView = (TextView) convertView.findViewById(R.id.text_draft_continue_edit);
                    holder.firmTypeView = (TextView) convertView.findViewById(R.id.text_draft_firm_type);
                    holder.stateIcon = (ImageView) convertView.findViewById(R.id.draft_state_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (OfflineViewHolder) convertView.getTag();
                }
                if (offlineDrafts != null && !offlineDrafts.isEmpty()) {
                    Draft<ShopVisit, String> item = offlineDrafts.get(position);
                    if (item != null) {
                        DraftUploadTask.TaskState state = item.state;
                        if (state != null) {
                            // A recycled row may still carry the resend listener from an earlier
                            // FAILED draft, so it is removed before the state is applied.
                            holder.stateIcon.setOnClickListener(null);
                            if (state.equals(DraftUploadTask.TaskState.IDLE)) {
                                holder.stateIcon.setImageResource(R.drawable.ic_draft_state_idle);
                                holder.firmTypeView.setText(R.string.draft_state_text_idle);
                            } else if (state.equals(DraftUploadTask.TaskState.FAILED)) {
                                holder.stateIcon.setImageResource(R.drawable.ic_draft_state_normal);
                                holder.firmTypeView.setText(R.string.draft_state_text_normal);
                                // Only FAILED drafts get a listener on the icon; idle and running
                                // drafts are not tappable.
                                holder.stateIcon.setOnClickListener(new OfflineSendListener(this, item));
                            } else if (state.equals(DraftUploadTask.TaskState.RUNNING)) {
                                holder.stateIcon.setImageResource(R.drawable.ic_draft_state_uploding);
                                holder.firmTypeView.setText(R.string.draft_state_text_uploading);
                            } else {
                                // Any other state hides the icon and leaves the state label as it
                                // was.
                                holder.stateIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                        // createTime goes to format, which passes it to Date(long) as
                        // milliseconds; zero or negative shows an empty time.
                        if (item.data != null && item.data.createTime > 0) {
                            holder.modifyTimeView.setText(format(item.data.createTime));
                        } else {
                            holder.modifyTimeView.setText("");
                        }
                        holder.merchantNameView.setText(item.data != null ? item.data.merchantName : "");
                        holder.continueEditView.setText(R.string.draft_type_visit_shop);
                    }
                }
            }
            return convertView;
        }

        private String format(long timeSecS) {
            // For example 0 or -5 gives "", while a positive value is formatted as yyyy-MM-dd
            // HH:mm:ss.
            return timeSecS > 0 ? sdf.format(new Date(timeSecS)) : "";
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (getActivity() != null) {
            // Selects only the current user's rows, newest first by last_modify_time, then
            // create_time when that is null, then -1 when both are null.
            return new CursorLoader(getActivity(), DraftDao.DraftContract.contentUri, null, "user_id=?",
                    new String[] { BUApplication.getCommonHelper().getUserId() },
                    " coalesce(last_modify_time, create_time, -1) desc ");
        }
        // Without an activity no loader is created.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        // swapCursor returns the old cursor without closing it; the loader owns and closes the
        // cursors it produced.
        adapter.swapCursor(result);
        // Kept so onResume can redo the empty-tip check without a new query.
        tempCursor = result;
        showEditableDraftTipView(tempCursor);
        // Ends any pull-to-refresh animation started while the query ran.
        draftListView.stopRefresh();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor.
        adapter.swapCursor(null);
        draftListView.stopRefresh();
    }

    static class CursorViewHolder {
        TextView merchantNameView;
        TextView modifyTimeView;
        TextView continueEditView;
        TextView firmTypeView;
        /**
         * Set during binding: 0 new, 1 edit, 2 error report, 3 clue; the poiFirmId branch can
         * change it to 0 or 1.
         */
        int draftState;

        private CursorViewHolder() {}
    }

    static class DraftCursorAdapter extends ResourceCursorAdapter {

        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public DraftCursorAdapter(Context context, Cursor c) {
            super(context, R.layout.draft_list_item, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            CursorViewHolder holder = null;
            // The tag is empty only the first time a freshly inflated row is bound.
            if (view.getTag() == null) {
                holder = new CursorViewHolder();
                holder.merchantNameView = (TextView) view.findViewById(R.id.text_draft_merchant_name);
                holder.modifyTimeView = (TextView) view.findViewById(R.id.text_draft_modify_time);
                holder.continueEditView = (TextView) view.findViewById(R.id.text_draft_continue_edit);
                holder.firmTypeView = (TextView) view.findViewById(R.id.text_draft_firm_type);
                view.setTag(holder);
            } else {
                holder = (CursorViewHolder) view.getTag();
            }
            if (cursor == null) {
                holder.merchantNameView.setText("");
                holder.modifyTimeView.setText("");
                holder.continueEditView.setText("");
                holder.firmTypeView.setText("");
            } else {
                FirmRecord record = DraftDao.readRow(cursor);
                if (record != null) {
                    // With a subbranch the name reads "Merchant(Subbranch)"; a null merchant name
                    // becomes "" in both branches.
                    if (TextUtils.isEmpty(record.subbranchName)) {
                        holder.merchantNameView.setText(record.merchantName == null ? "" : record.merchantName);
                    } else {
                        holder.merchantNameView.setText((record.merchantName == null ? "" : record.merchantName) + "(" + record.subbranchName + ")");
                    }

                    holder.modifyTimeView.setText(formatTime(record.createTime, record.lastModifyTime));

                    // firmType 2 is labelled edit, 1 and 3 error report, and any other value, 0
                    // included, new.
                    switch (record.firmType) {
                    case 2:
                        holder.draftState = 1;
                        holder.firmTypeView.setText("编辑");
                        break;
                    case 1:
                    case 3:
                        holder.draftState = 2;
                        holder.firmTypeView.setText("报错");
                        break;
                    default:
                        holder.draftState = 0;
                        holder.firmTypeView.setText("新建");
                        break;
                    }
                    // Removes the icon a recycled row may keep from an earlier clue row.
                    holder.firmTypeView.setCompoundDrawables(null, null, null, null);
                    // 有线索ID时不显示文案，改为显示图标
                    if (record.clueId > 0) {
                        holder.draftState = 3;
                        holder.firmTypeView.setText("");
                        Drawable iconQhz = context.getResources().getDrawable(R.drawable.icon_qhz);
                        // Draws the icon at a third of its minimum size; a 90x60 minimum becomes
                        // 30x20.
                        iconQhz.setBounds(0, 0, iconQhz.getMinimumWidth() / 3, iconQhz.getMinimumHeight() / 3);
                        holder.firmTypeView.setCompoundDrawablePadding(CommonUtils.dpToPx(context, context.getResources()
                                .getDimension(R.dimen.small_padding_length)));
                        holder.firmTypeView.setCompoundDrawables(iconQhz, null, null, null);
                    } else if (record.poiFirmId > 0) {
                        if (record.firmId == 0)
                            holder.draftState = 0;
                        else if (record.firmId > 0)
                            holder.draftState = 1;
                        holder.firmTypeView.setText("被驳回编辑");
                    }
                }
            }
        }

        private String formatTime(long createTime, long modifyTime) {
            long originMillis = modifyTime;
            // -1 marks a missing modify time, so the create time is used; when both are -1 the
            // text is empty.
            if (originMillis == -1) {
                originMillis = createTime;
            }
            return originMillis == -1 ? "" : dateFormat.format(new Date(originMillis));
        }
    }

    /**
     * 显示无草稿的页面提示View
     */
    private void showEmptyTipView() {
        // The tip stays until clearTipView, or the next refresh, replaces it.
        View tipView = PageTipViews.createErrorTip(getActivity(), null, "没有草稿");
        showTipView(tipView);
        if (mRootView != null)
            mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null to showTipView removes the current tip.
     */
    private void clearTipView() {
        showTipView(null);
    }

    /**
     * Acts only on the editable tab, showing the empty tip for a null or empty cursor and clearing
     * it otherwise.
     */
    private void showEditableDraftTipView(Cursor data) {
        if (currentType == DRAFT_TYPE_EDITABLE) {
            if (data == null || data.getCount() <= 0) {
                showEmptyTipView();
            } else {
                clearTipView();
            }
        }
    }

    /**
     * Confirmation before deleting a saved draft by its SQLite row id; the confirm listener gets
     * the fragment, the dialog and the id.
     */
    final void showDeleteDraftDialogBySqliteId(final Long id) {
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage("确认要删除吗？");
        dialog.setOkButton("确定", new DeleteConfirmListener(this, dialog, id));
        dialog.setCancelButton("取消", new DraftDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Same confirmation pattern for an offline draft, whose delete cannot be undone.
     */
    final void showOfflineDraftDialog(final Draft draft) {
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage("确认要删除该条信息吗？删除后不可恢复。");
        dialog.setOkButton("确定", new OfflineDeleteListener(this, dialog, draft));
        dialog.setCancelButton("取消", new AdvancedDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows the two-button top bar, highlights the chosen side and swaps the list adapter:
     * editable shows the cursor list, anything else shows the offline list and rebuilds it.
     */
    private void showTabViewByType(View view, int type) {
        if (view != null) {
            View tabView = view.findViewById(R.id.message_topbar_tab);
            tabView.setVisibility(View.VISIBLE);
            final TextView left = (TextView) view.findViewById(R.id.message_topbar_btn_left);
            left.setText(R.string.draft_title_not_editable);
            final TextView right = (TextView) view.findViewById(R.id.message_topbar_btn_right);
            right.setText(R.string.draft_title_editable);

            if (DRAFT_TYPE_EDITABLE == type) {
                currentType = DRAFT_TYPE_EDITABLE;
                if (draftListView != null) {
                    draftListView.setAdapter(adapter);
                }
                right.setBackgroundResource(R.drawable.btn_right_pressed);
                right.setTextColor(getResources().getColor(R.color.message_top_tab_text_color_pressed));
            } else {
                currentType = DRAFT_TYPE_NOT_EDITABLE;
                if (draftListView != null) {
                    draftListView.setAdapter(offlineAdapter);
                }
                refreshOfflineDraftList();
                left.setBackgroundResource(R.drawable.btn_left_pressed);
                left.setTextColor(getResources().getColor(R.color.message_top_tab_text_color_pressed));
            }
            // Both buttons get fresh listeners each call, each holding the fragment and both
            // buttons.
            left.setOnClickListener(new OfflineTabClickListener(this, right, left));
            right.setOnClickListener(new TabClickListener(this, right, left));
        }
    }

    /**
     * clickLeft is passed through to the list's refresh, so the refresh can tell which tab was
     * chosen.
     */
    final void onTabChanged(boolean clickLeft) {
        if (draftListView != null) {
            draftListView.performRefresh(clickLeft);
        }
    }

    @Subscribe
    public void refreshOnNotified(DraftManager.DraftEvent notifier) {
        String name = null;
        if (notifier != null)
            name = notifier.getName();
        // Only event names starting with onSuccess, onFailure or onStep refresh the list; a null
        // event or name is ignored.
        if (name != null && (name.startsWith("onSuccess") || name.startsWith("onFailure") || name.startsWith("onStep"))) {
            refreshOfflineDraftList();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the top-left back image is handled; any other click does nothing.
        switch (view.getId()) {
        case R.id.main_top_left_img:
            finishAttachedActivity();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offline tab is rebuilt by events and tab switches, so only the cursor tab is
        // refreshed here.
        if (currentType == DRAFT_TYPE_EDITABLE) {
            setAdapterAndRefreshCursorList();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            // Closes whatever cursor the adapter still holds when the fragment detaches.
            Cursor cursor = adapter.getCursor();
            if (cursor != null) {
                cursor.close();
            }
        }
        // After this no DraftManager events reach the fragment.
        DraftManager.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells listeners the draft list is gone, pairing with the VISIBLE event from
        // onViewCreated.
        DraftManager.getInstance().postEvent(new DraftNotifier.DraftVisibleEvent(View.INVISIBLE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference only; closing is left to the loader and onDetach.
        tempCursor = null;
    }

}
