/*
 * Builds the More tab. Its layout differs by the stored access id, a cursor loader feeds the
 * draft-count badge, a push-status line is refreshed on each resume, and it runs the logout flow.
 * Clicks go to MoreClickListener, which calls back into showLogoutDialog. The dialog's OK path
 * runs through LogoutConfirmListener and LogoutPushCallback and ends in gotoLoginPage. The
 * package-private fields mDraftCountView and mPref are shared with those helper classes, and mPref
 * is set in doCreateView before any click can reach them.
 */
package com.baidu.nuomi.sale.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.dao.DraftDao.DraftContract;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DrawableUtils;

public class MoreFragment extends TabStatFragment {
    /**
     * Event id and labels for this screen's statistics events; MoreClickListener passes the same
     * values as string literals.
     */
    private static final String MORE_EVENT_ID = "gengduo";
    private static final String MORE_EVENT_LABEL_DRAFT = "caogaoxiang";
    private static final String MORE_EVENT_LABEL_MYMATERIALRECORDS = "wodewuliaojilu";
    @SuppressWarnings("unused")
    private static final String MORE_EVENT_LABEL_MYMERCHANT = "wodesihai";
    private static final String MORE_EVENT_LABEL_SETTING = "shezhi";
    private static final String MORE_EVENT_LABEL_LOGOUT = "tuichu";
    private static final String MORE_EVENT_LABEL_CREATE_MAIN_STORE = "chuangjianzhudianzhanghu";

    /** 草稿箱数量 */
    TextView mDraftCountView;

    /**
     * Created in doCreateView and read by MoreClickListener and by the resume-time status update;
     * gotoLoginPage checks it for null before use.
     */
    AppPreferences mPref;

    private TextView mPushStatusView;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPref = new AppPreferences(getActivity());
        // Inflated without a parent, so the root's own layout_ attributes are not applied at this
        // point.
        View root = inflater.inflate(R.layout.more_fragment, null);
        root.findViewById(R.id.main_top_left_img).setVisibility(View.GONE);
        MoreClickListener more = new MoreClickListener(this);
        TextView topTitle = (TextView) root.findViewById(R.id.main_top_title);
        topTitle.setText(R.string.more);
        mDraftCountView = (TextView) root.findViewById(R.id.more_draft_count);
        // Rounded badge background, built in code from the general_persimmon colour with a corner
        // radius from dimen_3dp.
        GradientDrawable shape = DrawableUtils.createRoundedDrawable(
                getResources().getColor(R.color.general_persimmon), getResources()
                        .getDimensionPixelSize(R.dimen.dimen_3dp));
        DrawableUtils.setBackgroundCompat(mDraftCountView, shape);
        mPushStatusView = (TextView) root.findViewById(R.id.more_setting_pushStatus);

        root.findViewById(R.id.more_draft_box).setOnClickListener(more);
        root.findViewById(R.id.more_my_material_records).setOnClickListener(more);
        root.findViewById(R.id.more_setting).setOnClickListener(more);
        root.findViewById(R.id.create_main_store_account_tv).setOnClickListener(more);
        // For type8 and type9 the settings row is relabelled as an update check, which matches how
        // MoreClickListener handles its click.
        if (SaleTypeChecks.isType8(mPref.getAccessId()) || SaleTypeChecks.isType9(mPref.getAccessId())) {
            TextView checkUpdate = (TextView) root.findViewById(R.id.more_setting);
            checkUpdate.setText(R.string.more_check_update);
        }
        View merchantView = root.findViewById(R.id.more_my_merchant);
        // There are three layouts. Type8 shows the part-time group. Type9 hides both groups and a
        // divider and uses the more1 title. Every other type sees the normal group, with the
        // merchant row shown only for type1Or4. The top-left image hidden above is shown again for
        // type8 and type9.
        if (SaleTypeChecks.isType8(mPref.getAccessId())) {
            root.findViewById(R.id.normal_group_layout).setVisibility(View.GONE);
            root.findViewById(R.id.parttime_group_layout).setVisibility(View.VISIBLE);
            ((ImageView) root.findViewById(R.id.main_top_left_img)).setVisibility(View.VISIBLE);
        } else if (SaleTypeChecks.isType9(mPref.getAccessId())) {
            topTitle.setText(R.string.more1);
            root.findViewById(R.id.divider_no_2).setVisibility(View.GONE);
            root.findViewById(R.id.normal_group_layout).setVisibility(View.GONE);
            root.findViewById(R.id.parttime_group_layout).setVisibility(View.GONE);
            ((ImageView) root.findViewById(R.id.main_top_left_img)).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.normal_group_layout).setVisibility(View.VISIBLE);
            root.findViewById(R.id.parttime_group_layout).setVisibility(View.GONE);
            if (SaleTypeChecks.isType1Or4(mPref.getAccessId())) {
                merchantView.setVisibility(View.VISIBLE);
                root.findViewById(R.id.more_my_merchant_divider_view).setVisibility(View.VISIBLE);
                // The merchant row gets the click listener only in this branch, where it is also
                // made visible.
                merchantView.setOnClickListener(more);
            } else {
                merchantView.setVisibility(View.GONE);
                root.findViewById(R.id.more_my_merchant_divider_view).setVisibility(View.GONE);
            }
        }
        TextView username = (TextView) root.findViewById(R.id.more_login_username);
        TextView logout = (TextView) root.findViewById(R.id.more_logout);
        logout.setOnClickListener(more);
        // With no stored user name, the logout button is hidden and the name text is cleared.
        if (TextUtils.isEmpty(mPref.getUsername())) {
            logout.setVisibility(View.GONE);
            username.setText("");
        } else {
            logout.setVisibility(View.VISIBLE);
            username.setText(mPref.getUsername());
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loader id 1 is the one destroyed in onDestroyView. initLoader reuses an existing loader
        // with that id instead of starting a new one.
        DraftCountUpdater updater = new DraftCountUpdater(this);
        DraftCountLoader loader = new DraftCountLoader(getActivity(), updater);
        getLoaderManager().initLoader(1, null, loader);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the text follows the current preference each time the tab
        // comes back into view.
        setPushStatusView();
    }

    private void setPushStatusView() {
        // The push on/off text is set first. For type8 and type9, the view with the same id is
        // then overwritten with the more_app_version string followed by the package versionName.
        mPushStatusView.setText(mPref.isNotificationReceive() ? "接收消息推送" : "不接收消息推送");

        if (SaleTypeChecks.isType8(mPref.getAccessId()) || SaleTypeChecks.isType9(mPref.getAccessId())) {
            String string = getResources().getString(R.string.more_app_version);
            PackageInfo info = PackageUtil.getPackageInfo(getActivity());
            string += info.versionName;
            TextView pushTipView = (TextView) contentView.findViewById(R.id.more_setting_pushStatus);
            pushTipView.setText(string);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys loader 1 together with the view, because its listener writes into
        // mDraftCountView, which belongs to that view.
        getLoaderManager().destroyLoader(1);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 取消检查更新
        UpdateChecker.getInstance(getActivity()).cancelRequest();
    }

    /**
     * Loader callbacks that count the current user's drafts. The query reads only _id from the
     * draft content URI for rows whose user_id equals the logged-in user id, and the row count is
     * passed to the listener.
     */
    static class DraftCountLoader implements LoaderManager.LoaderCallbacks<Cursor> {

        public interface DraftCountListener {
            void onDraftCount(int count);
        }

        private final Context context;
        private DraftCountListener countListener;

        public DraftCountLoader(Context context, DraftCountListener listener) {
            this.context = context;
            this.countListener = listener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader loader = new CursorLoader(context);
            loader.setUri(DraftContract.contentUri);
            loader.setProjection(new String[] {
                "_id"
            });
            // The user id is bound as a selection argument rather than pasted into the selection
            // text.
            loader.setSelection("user_id=?");
            loader.setSelectionArgs(new String[] {
                BUApplication.getCommonHelper().getUserId()
            });
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Called for the first cursor and again for each new cursor the loader delivers, so
            // the badge follows later changes.
            deliverCount(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        public void deliverCount(Loader<Cursor> loader, Cursor cursor) {
            // A null cursor or listener delivers nothing and leaves the badge as it was. The
            // cursor is not closed here because the loader manages it.
            if (countListener != null && cursor != null) {
                countListener.onDraftCount(cursor.getCount());
            }
        }

    }

    /**
     * Builds a new dialog on each call. OK runs LogoutConfirmListener, which is given the dialog
     * so it can dismiss it. Cancel goes to DialogCancelClickListener.
     */
    final void showLogoutDialog() {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage(getString(R.string.more_loginout_title));
        dialog.setOkButton(getString(R.string.more_dialog_ok), new LogoutConfirmListener(this, dialog));
        dialog.setCancelButton(getString(R.string.more_dialog_cancel), new DialogCancelClickListener(this, dialog));
        dialog.show();
    }

    final void gotoLoginPage() {
        // Skipped when the fragment is no longer added, since getActivity and startActivity need
        // an attached activity. Otherwise it clears the login, broadcasts the logged-out action
        // and opens the login screen.
        if (isAdded()) {
            if (mPref != null)
                mPref.clearLogin();
            getActivity().sendBroadcast(new Intent("com.baidu.nuomi.sale.intent.action.LOGGED_OUT"));
            Intent loginIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
            // If a login activity is already in the task, CLEAR_TOP closes the activities above
            // it; NEW_TASK allows the start from a non-activity context.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra("SPLASH_LOGIN", false);
            startActivity(loginIntent);
        }
    }
}
