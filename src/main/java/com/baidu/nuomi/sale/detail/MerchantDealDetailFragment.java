/*
 * Shows one firm's cooperation deals from a single source. onCreate reads deal_source and firm_id
 * from the intent, picks the page title and logs a stat event. onActivityCreated then sends one
 * GET request with both values plus the session parameters, showing a cancellable loading dialog,
 * and hands the response to DealDetailCallback. updateView rebuilds the container with a section
 * for each non-empty list, wiring item clicks to MerchantUrlClickListener or
 * MerchantDetailClickListener.
 */
package com.baidu.nuomi.sale.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.ListViewGroup;

import java.io.Serializable;

/**
 * 
 * 商户项目合作详情页Fragment
 *
 */
public class MerchantDealDetailFragment extends StatFragment {

    /**
     * Kept as characters so isStartWithHttp can compare each position against both the lowercase
     * char and the char 32 below it.
     */
    private final static char[] HTTP = "http://".toCharArray();

    private final static String HTTPS = "https://";
    
    public static final int ORDER_BY_ONLINE_TIME = 0;
    
    /**
     * Values 1, 2 and 3 choose the title and stat label; any other value, including the default 0,
     * leaves title null. Only value 1 shows the online/offline icon on history rows.
     */
    int dealSource;
    String title;
    long firmId;
    LinearLayout mViewContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealSource = getActivity().getIntent().getIntExtra("deal_source", 0);
        firmId = getActivity().getIntent().getLongExtra("firm_id", 0);
        if (dealSource == 1) {
            title = "百糯合作";
            StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                    R.string.event_lable_mendian_liebiao_xiangqing_nuomihezuo, 1);
        } else if (dealSource == 2) {
            title = "美团合作";
            StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                    R.string.event_lable_mendian_liebiao_xiangqing_meituanhezuo, 1);
        } else if (dealSource == 3) {
            title = "点评合作";
            StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1,
                    R.string.event_lable_mendian_liebiao_xiangqing_dianpinghezuo, 1);
        }
    }

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_deal_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTV = (TextView) view.findViewById(R.id.main_top_title);
        titleTV.setText(title);
        mViewContainer = (LinearLayout) view.findViewById(R.id.container); 
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Data is fetched after onViewCreated has found mViewContainer, which updateView fills.
        startFetchData();

    }

    private void startFetchData() {
        HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/dealDetail");
        // Session parameters go in first, then the two query values, both sent as strings.
        request.getParams().putAll(SessionParams.getSessionParams());
        request.addParam("dealSource", String.valueOf(dealSource));
        request.addParam("firmId", String.valueOf(firmId));
        RequestManager manager = RequestManager.getInstance(getActivity().getApplicationContext());
        StringRequest req = new StringRequest(manager.getHttpService(), request, new DealDetailCallback(this));
        // The cancel listener is given the request so that dismissing the dialog can act on it,
        // and the dialog is shown before execute so it is up while the request runs.
        showLoadingDialog(false, new DealDetailCancelListener(this, req));
        manager.execute(req);
    }

    final void updateView(DealData data) {

        // Clearing first makes repeated calls replace the sections instead of stacking them.
        mViewContainer.removeAllViews();

        if (data.todayDealList != null && data.todayDealList.length > 0) {
            mViewContainer.addView(createHeadView("在线合作"));
            mViewContainer.addView(createTodayDealViewAndFillData(data.todayDealList));
        }
        // Online deals get no header of their own, so they follow the today list under its
        // heading, or appear without a heading when that list is empty.
        if (data.onlineDeals != null && data.onlineDeals.length > 0) {
            mViewContainer.addView(createHistoryViewAndFillData(data.onlineDeals));
        }

        if (data.historyDeals != null && data.historyDeals.length > 0) {
            mViewContainer.addView(createHeadView("历史合作"));
            mViewContainer.addView(createHistoryViewAndFillData(data.historyDeals));
        }

    }

    private View createHeadView(String text) {
        TextView headView = new TextView(getActivity());
        int padding = getResources().getDimensionPixelOffset(R.dimen.normal_padding_length);
        headView.setPadding(padding, padding, 0, 0);
        headView.setTextColor(getResources().getColor(R.color.colorTheme));
        headView.getPaint().setFakeBoldText(true);
        headView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headView.setText(text);
        return headView;
    }

    /**
     * 处理合作项目列表项填充和listview处理
     */
    private View createTodayDealViewAndFillData(DealData.TodayDeal[] data) {
        // Item count and layout are set before doLayout, and item views are fetched only after it.
        ListViewGroup lvg = new ListViewGroup(getActivity());
        lvg.setBackgroundColor(Color.WHITE);
        lvg.setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final int size = data.length;
        lvg.setItemSize(size);
        lvg.setItemLayoutResId(R.layout.merchant_new_deal_detail_item);
        lvg.doLayout();

        for (int index = 0; index < size; index++) {
            View itemView = lvg.getItemView(index);
            TextView title = (TextView) itemView.findViewById(R.id.title_tv);
            TextView subTitle = (TextView) itemView.findViewById(R.id.detail_tv);
            title.setText(data[index].title);
            subTitle.setText(data[index].discription);
        }

        // The listener is given the same array that filled the rows.
        lvg.setOnItemClickListener(new MerchantUrlClickListener(this, data));
        return lvg;
    }

    private View createHistoryViewAndFillData(DealData.HistoryDeal[] data) {
        ListViewGroup lvg = new ListViewGroup(getActivity());
        lvg.setBackgroundColor(Color.WHITE);
        lvg.setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final int size = data.length;
        lvg.setItemSize(size);
        lvg.setItemLayoutResId(R.layout.merchant_history_deal_detail_item);
        lvg.doLayout();

        for (int index = 0; index < size; index++) {
            View itemView = lvg.getItemView(index);
            TextView name = (TextView) itemView.findViewById(R.id.name_tv);
            TextView sales = (TextView) itemView.findViewById(R.id.sales_tv2);
            TextView price = (TextView) itemView.findViewById(R.id.price_tv2);
            TextView datetime = (TextView) itemView.findViewById(R.id.datetime_tv);
            TextView company = (TextView) itemView.findViewById(R.id.company_tv);
            ImageView partner = (ImageView) itemView.findViewById(R.id.partner_iv);
            name.setText(data[index].name);
            sales.setText(concatSaleCountAndVolume(data[index].salesCount, data[index].salesVolume));
            price.setText(formatMoney(data[index].price));
            datetime.setText(concatGroupBuyTime(data[index].startTime, data[index].endTime));
            // Only source 1 shows the partner icon, chosen by the deal's online flag; other
            // sources hide the icon and blank and hide the company view.
            if (this.dealSource == 1) {
                partner.setVisibility(View.VISIBLE);
                partner.setImageResource(data[index].online ? R.drawable.icon_nuomi_app_online
                        : R.drawable.icon_nuomi_app_offline);
            } else {
                partner.setVisibility(View.GONE);
                company.setText("");
                company.setVisibility(View.GONE);
            }
        }

        lvg.setOnItemClickListener(new MerchantDetailClickListener(this, data));
        return lvg;
    }

    /**
     * Count is truncated to an int and placed before a slash, and volume is formatted by
     * formatMoney; a null or negative count shows 无. For example, count 12.7 and volume 3456.78
     * give 12/3456.8, and null for both gives 无/无.
     */
    private static String concatSaleCountAndVolume(Double count, Double volume) {
        StringBuilder builder = new StringBuilder();
        String saleCount = count == null || count < 0 ? "无" : count.intValue() + "";
        builder.append(saleCount).append("/").append(formatMoney(volume));
        builder.trimToSize();
        return builder.toString();
    }

    /**
     * Rounds to one decimal in the default locale, or gives 无 for null or negative values. For
     * example, 20 gives 20.0 and -1 gives 无; NaN is not below 0, so it is formatted rather than
     * replaced.
     */
    private static String formatMoney(Double money) {
        return money != null && !(money < 0) ? String.format("%.1f", money) : "无";
    }

    /**
     * A null end becomes an empty string, so a null start with end E gives -E, and both null give
     * a lone hyphen.
     */
    private static String concatGroupBuyTime(String start, String end) {
        StringBuilder builder = new StringBuilder();
        builder.append(start == null ? "" : start).append("-").append(end == null ? "" : end);
        builder.trimToSize();
        return builder.toString();
    }

    public static boolean isStartWithHttp(String url) {
        boolean ret = false;
        if (url != null && url.length() > HTTP.length) {
            ret = true;
            for (int index = 0; index < HTTP.length; index++) {
                char c = url.charAt(index);
                if (c != HTTP[index] && c != HTTP[index] - 32) {
                    ret = false;
                    break;
                }
            }
        }
        return ret || (url != null && url.length() > HTTPS.length()
                && url.regionMatches(true, 0, HTTPS, 0, HTTPS.length()));
    }

    /**
     * Holds the three deal lists that updateView reads; any of them may be null or empty, and that
     * section is then left out.
     */
    static final class DealData implements KeepAttr, Serializable {

        TodayDeal[] todayDealList;
        HistoryDeal[] onlineDeals;
        HistoryDeal[] historyDeals;

        static final class TodayDeal implements KeepAttr, Serializable {
            String title;
            int partner;
            String discription;
            String url;
        }

        static final class HistoryDeal implements KeepAttr, Serializable {
            public String name;
            public int source;
            public String startTime;
            public String endTime;
            /**
             * Boxed so that a missing value stays null, which the formatters show as 无.
             */
            public Double salesCount;
            public Double salesVolume;
            public Double price;
            public String detail;
            public boolean online;
            public String year;
        }

    }

}
