package com.baidu.nuomi.sale.performance.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 到店付销售业绩统计
 *
 */
public class PayInShopPerf {
    /**
     * 商品ID
     */
    @SerializedName("dealId")
    public String dealId;

    /**
     * 商品名称
     */
    @SerializedName("minTitle")
    public String minTitle;

    /**
     * 所属分类
     */
    @SerializedName("category")
    public String category;

    /**
     * 凭证毛利润
     */
    @SerializedName("certGrossProfit")
    public String certGrossProfit;

    /**
     * 消费金额
     */
    @SerializedName("certMoney")
    public String certMoney;

    /**
     * 毛利率
     */
    @SerializedName("grossProfitRatio")
    public String grossProfitRatio;
}
