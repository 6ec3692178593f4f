/*
 * Compound LinearLayout that inflates a performance card with a tag, a period label, an update
 * time and three groups of two title and content items. init caches each item's title and content
 * TextViews by searching inside each group, since all groups reuse the same item and text ids.
 * Three update overloads fill the card from personal monthly, personal daily or team monthly
 * stats, writing both titles and values each time. The daily and team overloads hide the third
 * group, and nothing here makes it visible again, so a later monthly update on the same view
 * leaves it hidden. Money values get a ￥ prefix, while other values are set directly.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.home.stats.HomeStats;

public class AchievementView extends LinearLayout {

    private TextView mTypeTagView;
    private TextView mTypeTimeView;
    private TextView mTypeUpdateView;

    private TextView mGOneIOneTitleView;
    private TextView mGOneITwoTitleView;
    private TextView mGoneIOneContentView;
    private TextView mGoneITwoContentView;

    private TextView mGTwoIOneTitleView;
    private TextView mGTwoITwoTitleView;
    private TextView mGTwoIOneContentView;
    private TextView mGTwoITwoContentView;

    private TextView mGThreeIOneTitleView;
    private TextView mGThreeITwoTitleView;
    private TextView mGThreeIOneContentView;
    private TextView mGThreeITwoContentView;

    public AchievementView(Context context) {
        super(context);
        init(context);
    }

    public AchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        View.inflate(context, R.layout.home_page_user_achievement, this);

        mTypeTagView = (TextView) this.findViewById(R.id.type_tag_tv);
        mTypeTimeView = (TextView) this.findViewById(R.id.type_time_tv);
        mTypeUpdateView = (TextView) this.findViewById(R.id.type_update_time_tv);

        // Lookups are scoped to each group because item_one and item_two repeat across groups, and
        // a search from this view would return the first match only.
        View groupOneView = this.findViewById(R.id.group_one);
        View groupTwoView = this.findViewById(R.id.group_two);
        View groupThreeView = this.findViewById(R.id.group_three);
        
        View groupOneItemOne = groupOneView.findViewById(R.id.item_one);
        View groupOneItemTwo = groupOneView.findViewById(R.id.item_two);
        
        mGOneIOneTitleView = (TextView) groupOneItemOne.findViewById(R.id.title_tv);
        mGoneIOneContentView = (TextView) groupOneItemOne.findViewById(R.id.content_tv);
        
        mGOneITwoTitleView = (TextView) groupOneItemTwo.findViewById(R.id.title_tv);
        mGoneITwoContentView = (TextView) groupOneItemTwo.findViewById(R.id.content_tv);

        View groupTwoItemOne = groupTwoView.findViewById(R.id.item_one);
        View groupTwoItemTwo = groupTwoView.findViewById(R.id.item_two);
        
        mGTwoIOneTitleView = (TextView) groupTwoItemOne.findViewById(R.id.title_tv);
        mGTwoIOneContentView = (TextView) groupTwoItemOne.findViewById(R.id.content_tv);

        mGTwoITwoTitleView = (TextView) groupTwoItemTwo.findViewById(R.id.title_tv);
        mGTwoITwoContentView = (TextView) groupTwoItemTwo.findViewById(R.id.content_tv);

        View groupThreeItemOne = groupThreeView.findViewById(R.id.item_one);
        View groupThreeItemTwo = groupThreeView.findViewById(R.id.item_two);
        
        mGThreeIOneTitleView = (TextView) groupThreeItemOne.findViewById(R.id.title_tv);
        mGThreeIOneContentView = (TextView) groupThreeItemOne.findViewById(R.id.content_tv);

        mGThreeITwoTitleView = (TextView) groupThreeItemTwo.findViewById(R.id.title_tv);
        mGThreeITwoContentView = (TextView) groupThreeItemTwo.findViewById(R.id.content_tv);
    }

    /**
     * Monthly personal figures fill all three groups; for example performanceMonthly "1200" is
     * shown as "￥1200".
     */
    public void update(HomeStats.PersonalMonthlyStats pms) {
        mTypeTagView.setText("个人业绩");

        mTypeTimeView.setText("本月累计");

        mTypeUpdateView.setText(pms.getFormattedUpdateTime());

        mGOneIOneTitleView.setText("交易额");
        mGoneIOneContentView.setText(String.format("￥%s", pms.performanceMonthly));

        mGOneITwoTitleView.setText("新上门店");
        mGoneITwoContentView.setText(pms.newOnlineFirmCount);

        mGTwoIOneTitleView.setText("盈利额");
        mGTwoIOneContentView.setText(String.format("￥%s", pms.profitMonthly));

        mGTwoITwoTitleView.setText("到店付门店");
        mGTwoITwoContentView.setText(pms.onlinePayInShopFirmCount);

        mGThreeIOneTitleView.setText("储值卡流水");
        mGThreeIOneContentView.setText(String.format("￥%s", pms.payByCardPerformance));

        mGThreeITwoTitleView.setText("储值卡门店");
        mGThreeITwoContentView.setText(pms.payByCardFirmCount);
    }

    public void update(HomeStats.PersonalDailyStats pds) {
        mTypeTagView.setText("个人业绩");

        // The daily card shows the stats' own date as the period instead of a fixed label.
        mTypeTimeView.setText(pds.performanceDate);

        mTypeUpdateView.setText(pds.getFormattedUpdateTime());

        mGOneIOneTitleView.setText("交易额");
        mGoneIOneContentView.setText(String.format("￥%s", pds.performanceDay));

        mGOneITwoTitleView.setText("在线团单");
        mGoneITwoContentView.setText(pds.onlineDealCount);

        mGTwoIOneTitleView.setText("盈利额");
        mGTwoIOneContentView.setText(String.format("￥%s", pds.profitDay));

        mGTwoITwoTitleView.setText("在线门店");
        mGTwoITwoContentView.setText(pds.onlineFirmCount);

        // group_three is looked up again here rather than kept in a field.
        View viewGone = this.findViewById(R.id.group_three);
        viewGone.setVisibility(GONE);
    }

    public void update(HomeStats.TeamMonthlyStats tms) {
        mTypeTagView.setText("团队业绩");

        mTypeTimeView.setText("本月累计");

        mTypeUpdateView.setText(tms.getFormattedUpdateTime());

        mGOneIOneTitleView.setText("交易额");
        mGoneIOneContentView.setText(String.format("￥%s", tms.teamPerformanceMonthly));

        mGOneITwoTitleView.setText("盈利额");
        mGoneITwoContentView.setText(String.format("￥%s", tms.teamProfitMonthly));

        mGTwoIOneTitleView.setText("完成度");
        // A completion of "-1" is shown as 无; performanceCompletion and profitCompletion must be
        // non-null since equals is called on them.
        mGTwoIOneContentView.setText(tms.performanceCompletion.equals("-1") ? "无" : tms.performanceCompletion);

        mGTwoITwoTitleView.setText("完成度");
        mGTwoITwoContentView.setText(tms.profitCompletion.equals("-1") ? "无" : tms.profitCompletion);

        View viewGone = this.findViewById(R.id.group_three);
        viewGone.setVisibility(GONE);
    }
}
