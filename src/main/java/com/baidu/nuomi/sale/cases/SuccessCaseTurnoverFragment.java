/*
 * Shows one firm's turnover records by year, using the firm id from the launching intent as the
 * "firmId" parameter. Rows come from the response's "all_turnover" array, parsed with
 * TurnoverTypeToken and drawn by TurnoverAdapter. The first load starts once the activity is
 * created.
 */
package com.baidu.nuomi.sale.cases;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.cases.adapter.TurnoverAdapter;
import com.baidu.nuomi.sale.cases.model.TurnoverYear;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SuccessCaseTurnoverFragment extends PullToRefreshFragment<TurnoverYear> {
    private long firmId;

    @Override
    public String requestUrl() {
        return "/tapi/tuan/out/sale/successfulCases/searchTurnover";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView)view.findViewById(R.id.main_top_title);
        title.setText(R.string.title_success_case_turnover);

        // Read in onViewCreated, which runs before onActivityCreated, so the first request
        // includes the id; a missing extra gives 0.
        firmId = getActivity().getIntent().getLongExtra("firm_id", 0);
        addParam("firmId", firmId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onPullDownToRefresh();
    }

    @Override
    public String emptyViewText() {
        return getResources().getString(R.string.turnover_no_records);
    }

    @Override
    public BaseListViewAdapter<TurnoverYear> listViewAdapter() {
        return new TurnoverAdapter(getActivity());
    }

    @Override
    public String dataKey() {
        // Key of the response array that holds the turnover rows.
        return "all_turnover";
    }

    @Override
    public TypeToken<List<TurnoverYear>> typeToken() {
        return new TurnoverTypeToken(this);
    }
}
