/*
 * Lists a firm's success cases through pull-to-refresh. The firm id comes from the launching
 * intent and is sent as the "firmId" request parameter. Rows are read from the response's
 * "merchants" array with SuccessCaseTypeToken and drawn by SuccessCaseAdapter. Tapping a row opens
 * that case's turnover screen.
 */
package com.baidu.nuomi.sale.cases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.cases.adapter.SuccessCaseAdapter;
import com.baidu.nuomi.sale.cases.model.SuccessCase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SuccessCaseListFragment extends PullToRefreshFragment<SuccessCase> {

    private long firmId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. The parameter is added in onCreate, before onActivityCreated
        // starts the first load, so that request already carries it.
        firmId = getActivity().getIntent().getLongExtra("firm_id", 0);
        addParam("firmId", firmId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView)view.findViewById(R.id.main_top_title);
        title.setText(R.string.success_case_title);

        setListViewOnItemClickListener(new SuccessCaseItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading as soon as the activity exists, without a pull gesture.
        onPullDownToRefresh();
    }

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/successfulCases/searchFirms";
    }

    @Override
    public String emptyViewText() {
        return getResources().getString(R.string.search_no_results);
    }

    @Override
    public BaseListViewAdapter<SuccessCase> listViewAdapter() {
        return new SuccessCaseAdapter(getActivity());
    }

    @Override
    public int listViewDividerHeight() {
        // Gap of 5dp between rows.
        return getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
    }

    @Override
    public String dataKey() {
        return "merchants";
    }

    @Override
    public TypeToken<List<SuccessCase>> typeToken() {
        return new SuccessCaseTypeToken(this);
    }

}
