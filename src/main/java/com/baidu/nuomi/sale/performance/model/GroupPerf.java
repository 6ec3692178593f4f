/*
 * Holds one deal's sales figures, which Gson fills from the JSON keys named in each annotation.
 * Counts arrive as ints, while money and ratio values stay as strings and are shown as received.
 * Its one helper turns the online status code into a yes or no word.
 */
package com.baidu.nuomi.sale.performance.model;

import com.google.gson.annotations.SerializedName;

/**
 * 团销售业绩统计
 *
 */
public class GroupPerf {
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
     * 团单当前上线分店数量
     */
    @SerializedName("onlinePoiCount")
    public int onlinePoiCount;

    /**
     * 团单在线状态, 1在线，其他下线
     */
    @SerializedName("onlineStatus")
    public int onlineStatus;

    /**
     * 团购买数量
     */
    @SerializedName("buyCount")
    public int buyCount;

    /**
     * 退款数量
     */
    @SerializedName("refundCount")
    public int refundCount;

    /**
     * 商品已消费数量
     */
    @SerializedName("certCount")
    public int certCount;

    /**
     * 消费金额
     */
    @SerializedName("certMoney")
    public String certMoney;

    /**
     * 团单补贴
     */
    @SerializedName("subsidyMoney")
    public String subsidyMoney;

    /**
     * 凭证毛利润
     */
    @SerializedName("certGrossProfit")
    public String certGrossProfit;

    /**
     * 毛利率
     */
    @SerializedName("grossProfitRatio")
    public String grossProfitRatio;

    /**
     * 团单所属分类
     */
    @SerializedName("categoryName")
    public String categoryName;

    /**
     * Returns "是" only for status 1. Any other code gives "否", including 0 left by a field missing
     * from the JSON.
     */
    public String getOnlineStatusText() {
        return onlineStatus == 1 ? "是" : "否";
    }
}
