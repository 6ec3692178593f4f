/*
 * Holds one shop's sales figures, which Gson fills from the JSON keys named in each annotation. It
 * also turns two integer codes into display values for the row view: the online status becomes an
 * icon resource and the shop tier becomes a text label.
 */
package com.baidu.nuomi.sale.performance.model;

import com.baidu.nuomi.sale.R;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 店铺销售业绩统计
 *
 */
public class FirmPerf {
    /**
     * 分店ID
     */
    @SerializedName("poiId")
    public String poiId;

    /**
     * 分店名称
     */
    @SerializedName("poiName")
    public String poiName;

    /**
     * 分店状态(1上线，其他下线)
     */
    @SerializedName("poiOnlineStatus")
    public int poiOnlineStatus;

    /**
     * 关联团单ID
     */
    @SerializedName("linkedDealIds")
    public String linkedDealIds;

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
     * 消费金额
     */
    @SerializedName("certMoney")
    public String certMoney;

    /**
     * 凭证毛利润
     */
    @SerializedName("certGrossProfit")
    public String certGrossProfit;

    /**
     * 分店类别(1头部，2腰部，3中长尾门店)
     */
    @SerializedName("poiType")
    public int poiType;

    /**
     * Joins the category and the tier label. For example, categoryName "美食" with poiType 2 gives
     * "美食 : 腰部". An unknown poiType leaves "美食 : ", and a null categoryName is printed as "null".
     */
    public String getCategoryLabel() {
        return categoryName + " : " + getPoiTypeLabel();
    }

    /**
     * Only status 1 counts as online; 0 or any other value gives the offline icon.
     */
    public int getStatusIconRes() {
        if (poiOnlineStatus == 1) {
            return R.drawable.icon_nuomi_app_online;
        }
        return R.drawable.icon_nuomi_app_offline;
    }

    /**
     * Any code outside 1 to 3 maps to an empty label, including 0, which is what a field missing
     * from the JSON leaves.
     */
    public String getPoiTypeLabel() {
        if (poiType == 1) {
            return "头部";
        } else if (poiType == 2) {
            return "腰部";
        } else if (poiType == 3) {
            return "中长尾门店";
        }
        return "";
    }
}
