/*
 * Shows the sortable merchant list used to pick one merchant. View setup wires a title-bar create
 * button, plus an item listener that hands the chosen merchant back as the activity result. The
 * adapter is built with the add-plan button hidden. A local broadcast receiver is registered once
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

public class ChooseMerchantListFragment extends BaseSortListFragment<MerchantInfo> {
    /**
     * Intent extra key under which the picked MerchantInfo is returned to the caller.
     */
    public static final String EXTRA_M = "m_obj";
    private MerchantListRefreshReceiver refreshReceiver;

    @Override
    public String getNameForStat() {
        return "ChooseMerchantListFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.main_top_title)).setText(R.string.title_merchant_choose);
        TextView createBtn = (TextView) view.findViewById(R.id.main_top_right_text);
        createBtn.setVisibility(View.VISIBLE);
        // getString needs the fragment to be attached; if it is not, the button stays visible with
        // whatever text the layout gives it.
        if (isAdded()) {
            String createTxt = getString(R.string.title_merchant_create_short);
            createBtn.setText(createTxt);
        }
        createBtn.setOnClickListener(new ChooseMerchantCreateListener(this));
        setListViewOnItemClickListener(new ChooseMerchantItemListener(this));
    }

    @Override
    public boolean isMenuPageFragment() {
        return false;
    }

    @Override
    public BaseListViewAdapter<MerchantInfo> listViewAdapter() {
        // false keeps the per-row add-plan button hidden in this chooser.
        return new PrivateMerchantAdapter(getActivity(), false);
    }

    @Override
    public TypeToken<List<MerchantInfo>> typeToken() {
        return new ChooseMerchantTypeToken(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshReceiver = new MerchantListRefreshReceiver(new ChooseMerchantRefreshListener(this));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, AppUtils.createRefreshMerchantFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }
}
