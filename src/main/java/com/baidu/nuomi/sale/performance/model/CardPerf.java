package com.baidu.nuomi.sale.performance.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 凭证销售业绩统计
 *
 */
public class CardPerf {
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
     * 市场价格
     */
    @SerializedName("marketPrice")
    public String marketPrice;

    /**
     * 购买数量
     */
    @SerializedName("buyCount")
    public int buyCount;

    /**
     * 消费金额
     */
    @SerializedName("certMoney")
    public String certMoney;
}
