/*
 * Shows the user's sortable private merchant list. It has a title-bar create button, a search box,
 * and row taps that open merchant details. The adapter is built with the add-plan button visible,
 * so each row can start a visit for its merchant. A local broadcast receiver is registered once
 * the activity exists and removed in onDestroy. When a merchant-refresh broadcast arrives, it
 * reloads the list the same way as pull-down refresh.
 */
package com.baidu.nuomi.sale.biz;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.biz.base.BaseSortListFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.action.MerchantListRefreshReceiver;
import com.baidu.nuomi.sale.search.MerchantInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PrivateMerchantListFragment extends BaseSortListFragment<MerchantInfo> {
    private MerchantListRefreshReceiver refreshReceiver;

    @Override
    public String getNameForStat() {
        return "PrivateMerchantListFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.title_private_merchant);
        TextView createBtn = (TextView) view.findViewById(R.id.main_top_right_text);
        createBtn.setVisibility(View.VISIBLE);
        // getString needs an attached fragment; when the fragment is detached, the button keeps
        // its layout text.
        if (isAdded()) {
            String createTxt = getString(R.string.title_merchant_create_short);
            createBtn.setText(createTxt);
        }
        createBtn.setOnClickListener(new PrivateMerchantCreateListener(this));

        View searchView = getView().findViewById(R.id.filter_edit);
        // The search box listener only records a statistic.
        searchView.setOnClickListener(new PrivateMerchantSearchListener(this));
        setListViewOnItemClickListener(new PrivateMerchantItemListener(this));
    }

    @Override
    public BaseListViewAdapter<MerchantInfo> listViewAdapter() {
        return new PrivateMerchantAdapter(getActivity(), true);
    }

    @Override
    public TypeToken<List<MerchantInfo>> typeToken() {
        return new PrivateMerchantTypeToken(this);
    }

    @Override
    public int listViewDividerHeight() {
        // Row divider height is the 5dp dimension converted to pixels for the current screen.
        return getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    @Override
    public String emptyViewText() {
        // Text shown when the list has no items.
        return "您还没有私海门店，请认领或新建";
    }

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshReceiver = new MerchantListRefreshReceiver(new PrivateMerchantRefreshListener(this));
        // Registered here and unregistered in onDestroy, so the receiver lives for the fragment's
        // whole lifetime rather than just its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, AppUtils.createRefreshMerchantFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

}
