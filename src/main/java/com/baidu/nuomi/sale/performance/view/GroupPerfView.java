/*
 * Shows one GroupPerf as a list row of twelve text views. The constructor inflates the group item
 * layout into this LinearLayout and looks up each text view once, so binding needs no repeated
 * lookups. update then fills every view from the record each time the adapter binds a row. Counts
 * go into their string resources as integers, and money and ratio strings go in unchanged.
 */
package com.baidu.nuomi.sale.performance.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.performance.model.GroupPerf;

public class GroupPerfView extends LinearLayout {

    private TextView mNameView;

    private TextView mCategoryNameView;

    private TextView mDealIdView;

    private TextView mOnlinePoiCountView;

    private TextView mOnlineStatusView;

    private TextView mBuyCountView;

    private TextView mRefundCountView;

    private TextView mCertCountView;

    private TextView mCertMoneyView;

    private TextView mSubsidyMoneyView;

    private TextView mCertGrossProfitView;

    private TextView mGrossProfitRatioView;

    public GroupPerfView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflation attaches the layout's children to this view and must come first, because every
        // findViewById below searches those children.
        inflate(context, R.layout.perf_item_group, this);
        mNameView = (TextView)findViewById(R.id.name);
        mCategoryNameView = (TextView)findViewById(R.id.category);
        mDealIdView = (TextView)findViewById(R.id.deal_id);
        mOnlinePoiCountView = (TextView)findViewById(R.id.online_poi_count);
        mOnlineStatusView = (TextView)findViewById(R.id.online_status);
        mBuyCountView = (TextView)findViewById(R.id.buy_count);
        mRefundCountView = (TextView)findViewById(R.id.refund_count);
        mCertCountView = (TextView)findViewById(R.id.cert_count);
        mCertMoneyView = (TextView)findViewById(R.id.cert_money);
        mSubsidyMoneyView = (TextView)findViewById(R.id.subsidy_money);
        mCertGrossProfitView = (TextView)findViewById(R.id.cert_gross_profit);
        mGrossProfitRatioView = (TextView)findViewById(R.id.gross_profit_ratio);
    }

    /**
     * All twelve views are written on every call, so a recycled row carries nothing over from the
     * deal it showed before.
     */
    public void update(GroupPerf perf) {
        Context context = getContext();
        mNameView.setText(perf.minTitle);
        // The title and category name are set as received, with no format resource around them.
        mCategoryNameView.setText(perf.categoryName);
        mDealIdView.setText(context.getString(R.string.deal_id_format, perf.dealId));
        mOnlinePoiCountView.setText(context.getString(R.string.online_poi_count_format, perf.onlinePoiCount));
        // The status code goes through the model first, so the format receives "是" for 1 and "否"
        // for any other code, not the raw number.
        mOnlineStatusView.setText(context.getString(R.string.online_status_format, perf.getOnlineStatusText()));
        // The four counts are ints, each passed as the argument of its own format string resource.
        mBuyCountView.setText(context.getString(R.string.buy_count_format, perf.buyCount));
        mRefundCountView.setText(context.getString(R.string.refund_count_format, perf.refundCount));
        mCertCountView.setText(context.getString(R.string.cert_count_format, perf.certCount));
        mCertMoneyView.setText(context.getString(R.string.cert_money_format, perf.certMoney));
        mSubsidyMoneyView.setText(context.getString(R.string.subsidy_money_format, perf.subsidyMoney));
        mCertGrossProfitView.setText(context.getString(R.string.cert_gross_profit_format, perf.certGrossProfit));
        mGrossProfitRatioView.setText(context.getString(R.string.gross_profit_ratio_format, perf.grossProfitRatio));
    }
}
