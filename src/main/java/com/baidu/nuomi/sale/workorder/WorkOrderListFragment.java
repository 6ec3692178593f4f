/*
 * Pull-to-refresh list of the user's work orders, fetched from the myworkorder endpoint and
 * filtered by a state parameter. It sets up a title bar with back and add buttons, item clicks,
 * and three filter tabs, and runs the first load once the activity is created. While the view
 * exists, a local broadcast receiver listens for refresh requests and passes them to a
 * ResetIndicatorListener.
 */
package com.baidu.nuomi.sale.workorder;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.action.WorkOrderListRefreshReceiver;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;
import com.baidu.nuomi.sale.workorder.adapter.WorkOrderAdapter;
import com.baidu.nuomi.sale.workorder.model.WorkOrderItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WorkOrderListFragment extends PullToRefreshFragment<WorkOrderItem> {

    TextViewViewPagerIndicator indicator;
    private WorkOrderListRefreshReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // List requests start with state 0 (stateAll), so the first load uses the all-orders
        // state.
        addStateParam(WorkOrderState.stateAll);
    }

    final void addStateParam(int value) {
        addParam("state", value);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTopLine(view);
        initListView();
        initFilterTabs(view);
    }

    /**
     * State codes sent as the state parameter; stateAll (0) is the default set in onCreate.
     */
    static class WorkOrderState {
        public static int stateAll = 0;
        public static int stateReplied = 1;
        public static int stateResolved = 1;
        public static int stateClosed = 2;
        public static int stateWaiting = 3;

    }

    private void initTopLine(View view) {
        TextView title = (TextView) view.findViewById(R.id.main_top_title);
        title.setText(R.string.work_order_list_title);
        ImageView left = (ImageView) view.findViewById(R.id.main_top_left_img);
        // The left icon and the right add icon pass their clicks to listener classes that hold
        // this fragment.
        left.setOnClickListener(new FinishClickListener(this));

        ImageView right = (ImageView) view.findViewById(R.id.main_top_right_img);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.icon_tab_add);
        right.setOnClickListener(new AddWorkOrderClickListener(this));
    }

    private void initListView() {
        setListViewOnItemClickListener(new WorkOrderItemClickListener(this));
    }

    private void initFilterTabs(View view) {
        indicator = (TextViewViewPagerIndicator) view.findViewById(R.id.viewpager_indicator);
        // Three tabs, in this order: all, resolved, closed. Index 0 is selected to match the
        // stateAll set in onCreate.
        String[] titles = new String[3];
        titles[0] = getResources().getString(R.string.work_order_filter_all);
        titles[1] = getResources().getString(R.string.work_order_filter_resolved);
        titles[2] = getResources().getString(R.string.work_order_filter_closed);
        indicator.setArray(titles, new TabSwitchListener(this));
        indicator.setCurrentIndex(0);
    }

    @Override
    public String getNameForStat() {
        return "WorkOrderListFragment";
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.work_order_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the activity exists; the state parameter set in onCreate is
        // already in place.
        onPullDownToRefresh();

        receiver = new WorkOrderListRefreshReceiver(new ResetIndicatorListener(this));
        // Registered with the activity's LocalBroadcastManager using the app's refresh filter, and
        // unregistered in onDestroyView so a destroyed view no longer gets refreshes.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, AppUtils.createRefreshWorkorderFilter());
    }

    @Override
    public void onDestroyView() {
        // The null check and reset make a second onDestroyView skip unregistering.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/ticket/myworkorder";
    }

    @Override
    public String emptyViewText() {
        return getResources().getString(R.string.search_no_results);
    }

    @Override
    public BaseListViewAdapter<WorkOrderItem> listViewAdapter() {
        return new WorkOrderAdapter(getActivity());
    }

    @Override
    public int listViewDividerHeight() {
        // Gap between list rows: the 5dp dimension converted to pixels.
        return getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    @Override
    public String dataKey() {
        return "res";
    }


    @Override
    public TypeToken<List<WorkOrderItem>> typeToken() {
        return new WorkOrderListTypeToken(this);
    }


    public interface ActionCallback {

        public void onAction();
    }

}
