/*
 * Shows one PayInShopPerf as a list row of six text views. The constructor inflates the
 * pay-in-shop item layout and caches the views, and update fills them from a record each time the
 * adapter binds a row.
 */
package com.baidu.nuomi.sale.performance.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.performance.model.PayInShopPerf;

public class PayInShopPerfView extends LinearLayout {
    private TextView mNameView;

    private TextView mDealIdView;

    private TextView mCertGrossProfitView;

    private TextView mCertMoneyView;

    private TextView mCategoryView;

    private TextView mGrossProfitRatioView;


    public PayInShopPerfView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // Inflation must come before the lookups, because findViewById searches the children it
        // attaches to this view.
        inflate(context, R.layout.perf_item_payinshop, this);
        mNameView = (TextView)findViewById(R.id.name);
        mDealIdView = (TextView)findViewById(R.id.deal_id);
        mCertGrossProfitView = (TextView)findViewById(R.id.cert_gross_profit);
        mCertMoneyView = (TextView)findViewById(R.id.cert_money);
        mCategoryView = (TextView)findViewById(R.id.category);
        mGrossProfitRatioView = (TextView)findViewById(R.id.gross_profit_ratio);
    }

    /**
     * Every view is set on each call, so a reused row carries no stale text. These calls run in a
     * different order from init, but each setText is independent.
     */
    public void update(PayInShopPerf perf) {
        Context context = getContext();
        mNameView.setText(perf.minTitle);
        // The category string is shown as received, while the other figures go through format
        // string resources.
        mCategoryView.setText(perf.category);
        mDealIdView.setText(context.getString(R.string.deal_id_format, perf.dealId));
        mCertMoneyView.setText(context.getString(R.string.cert_money_format, perf.certMoney));
        mCertGrossProfitView.setText(context.getString(R.string.cert_gross_profit_format, perf.certGrossProfit));
        mGrossProfitRatioView.setText(context.getString(R.string.gross_profit_ratio_format, perf.grossProfitRatio));
    }
}
