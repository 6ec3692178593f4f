/*
 * Shows one FirmPerf as a list row: the shop name, an online or offline status icon, ids, the
 * category with its tier, and money figures. The constructor inflates the firm item layout and
 * caches its child views. update then fills them each time the adapter binds a record, using
 * FirmPerf's helpers for the icon and the category label.
 */
package com.baidu.nuomi.sale.performance.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.performance.model.FirmPerf;

public class FirmPerfView extends LinearLayout {
    private TextView mNameView;

    private ImageView mOnlineStatusView;

    private TextView mFirmPerfIdView;

    private TextView mLinkedDealIdsView;

    private TextView mGrossProfitRatioView;

    private TextView mCategoryNameView;

    private TextView mCertMoneyView;

    private TextView mCertGrossProfitView;

    public FirmPerfView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout must be attached to this view before the lookups, because findViewById
        // searches this view's children.
        inflate(context, R.layout.perf_item_firm, this);
        mNameView = (TextView) findViewById(R.id.name);
        mOnlineStatusView = (ImageView) findViewById(R.id.online_status);
        mFirmPerfIdView = (TextView) findViewById(R.id.firm_id);
        mLinkedDealIdsView = (TextView) findViewById(R.id.linked_deal_ids);
        mGrossProfitRatioView = (TextView) findViewById(R.id.gross_profit_ratio);
        mCategoryNameView = (TextView) findViewById(R.id.category_name);
        mCertMoneyView = (TextView) findViewById(R.id.cert_money);
        mCertGrossProfitView = (TextView) findViewById(R.id.cert_gross_profit);
    }

    /**
     * All eight views are rewritten on each call, so a recycled row shows nothing from its last
     * shop.
     */
    public void update(FirmPerf perf) {
        Context context = getContext();
        mNameView.setText(perf.poiName);
        // The model chooses the icon: poiOnlineStatus 1 gives the online drawable, and any other
        // value gives the offline one.
        mOnlineStatusView.setImageResource(perf.getStatusIconRes());
        mFirmPerfIdView.setText(context.getString(R.string.pid_id_format, perf.poiId));
        mLinkedDealIdsView.setText(context.getString(R.string.linked_deal_ids_format, perf.linkedDealIds));
        mGrossProfitRatioView.setText(context.getString(R.string.gross_profit_ratio_format, perf.grossProfitRatio));
        // Set directly with no format resource, for example "美食 : 头部" for poiType 1.
        mCategoryNameView.setText(perf.getCategoryLabel());
        mCertMoneyView.setText(context.getString(R.string.cert_money_format, perf.certMoney));
        mCertGrossProfitView.setText(context.getString(R.string.cert_gross_profit_format, perf.certGrossProfit));
    }
}
