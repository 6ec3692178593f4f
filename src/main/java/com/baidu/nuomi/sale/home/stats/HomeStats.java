/*
 * Gson model for home page statistics, split into three nested groups read from the keys
 * personalYesterday, personalMonthly and teamMonthly. Every value is kept as a string exactly as
 * the JSON supplies it. Each group renders its own update time through one shared formatter. That
 * formatter wraps a non-empty time in brackets with a suffix and yields an empty string otherwise.
 */
package com.baidu.nuomi.sale.home.stats;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HomeStats {
    public static class PersonalDailyStats {
        @SerializedName("performanceDay")
        public String performanceDay;
        @SerializedName("profitDay")
        public String profitDay;
        @SerializedName("onlineDealCount")
        public String onlineDealCount;
        @SerializedName("onlineFirmCount")
        public String onlineFirmCount;
        @SerializedName("performanceDate")
        public String performanceDate;
        @SerializedName("updateTime")
        public String updateTime;

        public String getFormattedUpdateTime() {
            return formatUpdateTime(updateTime);
        }
    }

    public static class PersonalMonthlyStats {
        @SerializedName("performanceMonthly")
        public String performanceMonthly;
        @SerializedName("profitMonthly")
        public String profitMonthly;
        @SerializedName("newOnlineFirmCount")
        public String newOnlineFirmCount;
        /**
         * The JSON key is spelled differently from the field name. Gson matches on the annotation
         * value, so the field can be renamed, but the key must stay as written.
         */
        @SerializedName("onlinePayInShopFrimCount")
        public String onlinePayInShopFirmCount;
        @SerializedName("payByCardFirmCount")
        public String payByCardFirmCount;
        /**
         * Gson matches keys case-sensitively, so the lowercase p in this key is significant even
         * though the field name capitalises it.
         */
        @SerializedName("payByCardperformance")
        public String payByCardPerformance;
        @SerializedName("updateTime")
        public String updateTime;

        public String getFormattedUpdateTime() {
            return formatUpdateTime(updateTime);
        }
    }

    public static class TeamMonthlyStats {
        @SerializedName("teamPerformanceMonthly")
        public String teamPerformanceMonthly;
        @SerializedName("performanceCompletion")
        public String performanceCompletion;
        @SerializedName("teamProfitMonthly")
        public String teamProfitMonthly;
        @SerializedName("profitCompletion")
        public String profitCompletion;
        @SerializedName("updateTime")
        public String updateTime;

        public String getFormattedUpdateTime() {
            return formatUpdateTime(updateTime);
        }
    }

    @SerializedName("personalYesterday")
    public PersonalDailyStats personalYesterday;
    @SerializedName("personalMonthly")
    public PersonalMonthlyStats personalMonthly;
    @SerializedName("teamMonthly")
    public TeamMonthlyStats teamMonthly;

    /**
     * Shared by all three groups. For "08:30" the result is "(08:30更新)". Null or empty input gives
     * an empty string, so callers can append the result without a null check.
     */
    private static String formatUpdateTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            return String.format("(%s更新)", time);
        } else {
            return "";
        }
    }
}
