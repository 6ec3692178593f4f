/*
 * Queries and shows who is responsible for a firm. onCreate reads the firm and saler ids, and
 * onViewCreated finds the responsible-sales row and the ListViewGroup. onActivityCreated then
 * sends a GET request carrying the session parameters and both ids, and shows a loading dialog
 * whose FirmBelongCancelListener holds the request. FirmBelongLoadCallback receives the reply.
 * updateView then fills in the sales name and lays out title/content rows: group and phone for the
 * salesperson, then name and phone for each manager.
 */
package com.baidu.nuomi.sale.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.ListViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家归属查询界面
 */
public class FirmBelongDetailFragment extends StatFragment {

    private long firmId;
    private long salerId;

    private TextView responseSalerTV;
    private ListViewGroup listViewGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firmId = getActivity().getIntent().getLongExtra("firm_id", 0l);
        // Defaults: firm id 0, saler id -1, when the extras are absent.
        salerId = getActivity().getIntent().getLongExtra("saler_id", -1l);
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_belong_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView topTitle = (TextView) view.findViewById(R.id.main_top_title);
        topTitle.setText(getString(R.string.detail_page_belong_title));

        View item = view.findViewById(R.id.response_saler_item);
        TextView title = (TextView) item.findViewById(R.id.title_tv);
        title.setText("责任销售");
        responseSalerTV = (TextView) item.findViewById(R.id.content_tv);
        // 去掉内容的复合图标
        responseSalerTV.setCompoundDrawables(null, null, null, null);

        listViewGroup = (ListViewGroup) view.findViewById(R.id.list_view_group);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requested only after onViewCreated has found the views that updateView writes to.
        startRequest(firmId, salerId);
    }

    private void startRequest(long firmId, long salerId) {
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/firmBelong");
        // Session parameters go in first, then the two ids are added as strings.
        request.getParams().putAll(SessionParams.getSessionParams());

        request.addParam("firmid", String.valueOf(firmId));
        request.addParam("salerId", String.valueOf(salerId));

        RequestManager manager = RequestManager.getInstance(getActivity().getApplicationContext());
        StringRequest stringRequest = new StringRequest(manager.getHttpService(), request,
                new FirmBelongLoadCallback(this));
        // The loading dialog is shown before execution, and its cancel listener is given the
        // request.
        showLoadingDialog(false, new FirmBelongCancelListener(this, stringRequest));
        manager.execute(stringRequest);

    }

    /**
     * Package-private so that the load callback in this package can call it.
     */
    final void updateView(FirmBelongInfo result) {
        responseSalerTV.setText(result.salerName);

        // A null manager array counts as zero managers.
        int managerCount = result.manager != null ? result.manager.length : 0;
        // Two rows per person, the salesperson plus each manager; for example, 2 managers give (2
        // + 1) * 2 = 6 rows.
        listViewGroup.setItemSize((managerCount + 1) * 2);
        listViewGroup.setItemLayoutResId(R.layout.common_info_item);
        listViewGroup.doLayout();

        // Pairs are reused here as title/content rows: key is the title, value is the content.
        List<CustomDialog.IdTextPair> itemList = new ArrayList<>((managerCount + 1) * 2);
        itemList.add(new CustomDialog.IdTextPair("销售组", result.salerGroup));
        itemList.add(new CustomDialog.IdTextPair("联系电话", result.salerTel));
        if (result.manager != null && result.manager.length > 0) {
            for (int i = 0; i < result.manager.length; i++) {
                itemList.add(new CustomDialog.IdTextPair("销售主管", result.manager[i].name));
                itemList.add(new CustomDialog.IdTextPair("联系电话", result.manager[i].phoneNumber));
            }
        }

        for (int i = 0; i < itemList.size(); i++) {
            View view = listViewGroup.getItemView(i);

            TextView titleView = (TextView) view.findViewById(R.id.title_tv);
            TextView contentView = (TextView) view.findViewById(R.id.content_tv);

            // 偶数行不显示复合图标
            if (i % 2 == 0) {
                contentView.setCompoundDrawables(null, null, null, null);
            }

            titleView.setText((String)itemList.get(i).key);
            contentView.setText((String)itemList.get(i).value);
        }
    }

    /**
     * Reply model whose fields updateView reads; manager may be null.
     */
    final static class FirmBelongInfo implements KeepAttr, Serializable {
        String salerName;
        String salerGroup;
        String salerTel;
        ManagerInfo[] manager;
    }

    final static class ManagerInfo implements KeepAttr, Serializable {
        String name;
        String phoneNumber;
    }
}
