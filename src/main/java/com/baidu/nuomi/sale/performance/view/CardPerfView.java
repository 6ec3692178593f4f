/*
 * Shows one CardPerf as a list row. The constructor inflates the card item layout into this
 * LinearLayout and caches its text views. update then writes the title and the formatted figures
 * each time the adapter binds a record.
 */
package com.baidu.nuomi.sale.performance.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.performance.model.CardPerf;

public class CardPerfView extends LinearLayout {
    private TextView mNameView;

    private TextView mDealIdView;

    private TextView mMarketPriceView;

    private TextView mBuyCountView;

    private TextView mCertMoneyView;


    public CardPerfView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children here, and it must happen
        // before the lookups below, or findViewById finds nothing.
        inflate(context, R.layout.perf_item_card, this);
        mNameView = (TextView)findViewById(R.id.name);
        mDealIdView = (TextView)findViewById(R.id.deal_id);
        mMarketPriceView = (TextView)findViewById(R.id.market_price);
        mBuyCountView = (TextView)findViewById(R.id.buy_count);
        mCertMoneyView = (TextView)findViewById(R.id.cert_money);
    }

    /**
     * Every field is set on each call, so a recycled row keeps nothing from its previous record.
     * Each figure is passed as the argument of its own format string resource.
     */
    public void update(CardPerf perf) {
        Context context = getContext();
        mNameView.setText(perf.minTitle);
        mDealIdView.setText(context.getString(R.string.deal_id_format, perf.dealId));
        mMarketPriceView.setText(context.getString(R.string.market_price_format, perf.marketPrice));
        mBuyCountView.setText(context.getString(R.string.buy_count_format, perf.buyCount));
        mCertMoneyView.setText(context.getString(R.string.consume_money_format, perf.certMoney));
    }
}
