/*
 * Serializable merchant record parsed by Gson from the map search response. Helper methods turn
 * raw integer flags into booleans, bucket turnover into four display levels, and pick a display
 * label for the merchant source. Two fields are not API data: the renderer writes them while
 * drawing markers.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.tuan.core.util.SerializeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantInfo implements KeepAttr, Serializable {
    private static final long serialVersionUID = 4300300693123703734L;

    public static final int TURNOVER_LEVEL_1 = 1;
    public static final int TURNOVER_LEVEL_2 = 2;
    public static final int TURNOVER_LEVEL_3 = 3;
    public static final int TURNOVER_LEVEL_4 = 4;

    public long firmId;
    public String firmName;
    public String category;
    public String firmAttribute;
    public String address;

    public boolean isTodayDeal;
    public int partner;
    public int brand; // 是否品牌
    public Long distance;

    public int type;
    public double turnover; // 商家营业额
    public int source; // 商家类型
    public Double lat;
    public Double lng;
    @SerializedName("haveSuccessfulCases")
    private Integer haveSuccessfulCases; // 成交案例，1:有，not 1:没有

    public String lastVisitDate;
    public Long salerId;
    public Long smId;
    public String smName;

    public Integer todayDeal;

    public String sourceStr;

    // 非API返回值
    public boolean isBigMarker;
    /**
     * Set by the renderer to list size minus index, which is unique within one rendered list and
     * is matched against marker options to find the overlay to refresh.
     */
    public int zIndex; // 用于同步渲染zIndex的标记

    /**
     * A missing value counts as no cases, so a null Integer never unboxes here.
     */
    public boolean hasSuccessfulCases(){
        return haveSuccessfulCases != null && haveSuccessfulCases == 1;
    }

    public boolean isPartner() {
        return partner == 1;
    }

    public boolean isBrand() {
        return brand == 1;
    }

    /**
     * Thresholds are checked from low to high with strict less-than. For example, 1200 is not
     * below 1200 but is below 5500, giving level 3; 25000 or more gives level 1, and 0 gives level
     * 4.
     */
    public int getTurnoverLevel() {
        if (turnover < 1200.0D) {
            return TURNOVER_LEVEL_4;
        }
        if (turnover < 5500D) {
            return TURNOVER_LEVEL_3;
        }
        if (turnover < 25000D) {
            return TURNOVER_LEVEL_2;
        }
        return TURNOVER_LEVEL_1;
    }

    public Object serialize() {
        return SerializeUtils.serialize(this);
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    /**
     * Source 2 always uses its resource text even when sourceStr is set. For other sources a
     * non-empty sourceStr wins; otherwise 1, 3 and 4 map to resource strings. Any other source
     * with no sourceStr yields an empty string.
     */
    public String getSourceText() {
        final Context c = BUApplication.getInstance().getApplicationContext();
        String sourceText = "";

        if (source == 2) {
            sourceText = c.getString(R.string.text_merchant_type_2);
        } else if (!TextUtils.isEmpty(sourceStr)) {
            sourceText = sourceStr;
        } else {
            switch (source) {
                case 1:
                    sourceText = c.getString(R.string.text_merchant_type_1);
                    break;
                case 3:
                    sourceText = c.getString(R.string.text_merchant_type_3);
                    break;
                case 4:
                    sourceText = c.getString(R.string.text_merchant_type_4);
                    break;
            }
        }
        return sourceText;
    }

}
