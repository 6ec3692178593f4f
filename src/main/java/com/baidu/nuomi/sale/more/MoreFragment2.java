/*
 * An alternative More screen built from two ListViewGroup lists. The first list shows three fixed
 * labels with the user's group, group leader and entity name. The second shows three menu titles,
 * whose clicks go to MoreMenuClickListener. The user's nickname, staff number and login name fill
 * the header. A logout text in the title bar opens a confirmation dialog that follows the same
 * pattern as MoreFragment and ends in gotoLoginPage.
 */
package com.baidu.nuomi.sale.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.TabStatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.ListViewGroup;

public class MoreFragment2 extends TabStatFragment {
    private ListViewGroup groupOne;
    private ListViewGroup groupTwo;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container for layout parameters but not attached to it, as the caller
        // attaches the returned root.
        View root = inflater.inflate(R.layout.more2_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.main_top_left_img).setVisibility(View.GONE);
        TextView topTitle = (TextView) contentView.findViewById(R.id.main_top_title);
        topTitle.setText(R.string.more);
        TextView rightText = (TextView) contentView.findViewById(R.id.main_top_right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.logout);
        rightText.setOnClickListener(new LogoutClickListener(this));
        fillUserInfoData(view);
        groupOne = (ListViewGroup) view.findViewById(R.id.group_one);
        groupTwo = (ListViewGroup) view.findViewById(R.id.group_two);
        // Size and item layout are set before doLayout, and the handle methods read items through
        // getItemView only after it.
        groupOne.setItemSize(3);
        groupTwo.setItemSize(3);
        groupOne.setItemLayoutResId(R.layout.more_group_one_item);
        groupTwo.setItemLayoutResId(R.layout.more_group_two_item);
        groupOne.doLayout();
        groupTwo.doLayout();
        handleGroupOne();
        handleGroupTow();
    }

    private void handleGroupOne() {
        String[] titles = new String[] { "销售组", "销售组主管", "CRM组" };
        // Preferences are read through the application instance, so this does not depend on the
        // fragment's activity.
        AppPreferences prefs = new AppPreferences(BUApplication.getInstance());
        String[] subTitles = new String[] { prefs.getGroupName(), prefs.getGroupLeader(), prefs.getEntityName() };
        // The item count set in onViewCreated (3) must not exceed the array lengths, since index i
        // reads titles[i] and subTitles[i].
        for (int i = 0; i < groupOne.getItemSize(); i++) {
            View itemView = groupOne.getItemView(i);
            TextView titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            TextView subTitleTv = (TextView) itemView.findViewById(R.id.subtitle_tv);
            titleTv.setText(titles[i]);
            subTitleTv.setText(subTitles[i]);
        }
    }

    /**
     * Sets titles only; one listener handles item clicks for the whole group.
     */
    private void handleGroupTow() {
        String[] titles = new String[] { "草稿箱", "创建总店账号", "设置" };
        for (int i = 0; i < groupTwo.getItemSize(); i++) {
            View itemView = groupTwo.getItemView(i);
            TextView titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            titleTv.setText(titles[i]);
        }
        groupTwo.setOnItemClickListener(new MoreMenuClickListener(this));
    }

    private void fillUserInfoData(View parentView) {
        AppPreferences prefs = new AppPreferences(BUApplication.getInstance());
        TextView nameTv = (TextView) parentView.findViewById(R.id.login_user_tv);
        nameTv.setText(prefs.getNickname());
        TextView staffNoTv = (TextView) parentView.findViewById(R.id.login_user_staff_no_tv);
        // String.format renders a missing value as the text null after the label; for example, no
        // staff number gives the label followed by null.
        staffNoTv.setText(String.format("员工编号：%s", prefs.getStaffNo()));
        TextView emailTv = (TextView) parentView.findViewById(R.id.login_user_email_tv);
        emailTv.setText(String.format("邮箱：%s", prefs.getUsername()));
    }

    /**
     * The same dialog as MoreFragment.showLogoutDialog, but its buttons use this screen's own
     * listener classes.
     */
    final void showLogoutDialog() {
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
        dialog.setMessage(getString(R.string.more_loginout_title));
        dialog.setOkButton(getString(R.string.more_dialog_ok), new LogoutConfirmClickListener(this, dialog));
        dialog.setCancelButton(getString(R.string.more_dialog_cancel), new LogoutCancelClickListener(this, dialog));
        dialog.show();
    }

    final void gotoLoginPage() {
        if (isAdded()) {
            // A fresh AppPreferences is made here for clearing the login; the broadcast and login
            // intent match MoreFragment.gotoLoginPage.
            AppPreferences prefs = new AppPreferences(getActivity());
            prefs.clearLogin();
            getActivity().sendBroadcast(new Intent("com.baidu.nuomi.sale.intent.action.LOGGED_OUT"));
            Intent loginIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra("SPLASH_LOGIN", false);
            startActivity(loginIntent);
        }
    }

}
