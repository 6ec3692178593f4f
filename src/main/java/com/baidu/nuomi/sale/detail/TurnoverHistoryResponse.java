/*
 * Response model for turnover history, nested as data, then turnover, then an array of years, each
 * holding an array of months. Each month carries free-text content lines and a flow summary that
 * gives per-platform and total flows as strings. Every nested level implements KeepAttr and
 * Serializable and declares its own serialVersionUID.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.model.ApiResponse;

import java.io.Serializable;

/**
 * 营业额历史Response
 */
public class TurnoverHistoryResponse extends ApiResponse implements KeepAttr{
    private static final long serialVersionUID = -1944687643504234248L;

    /**
     * 营业额汇总数据
     */
    public TurnoverWrapper data;

    /**
     * 营业额汇总数据
     */
    public static class TurnoverWrapper implements KeepAttr,Serializable {
        private static final long serialVersionUID = -5210613750509452406L;

        /**
         * 营业额汇总-核心数据
         */
        public TurnoverSummary turnover;

    }

    /**
     * 营业额汇总-核心数据
     */
    public static class TurnoverSummary implements KeepAttr,Serializable {
        /**
         * years can be null or empty; TurnoverResultCallback treats either case as no data rather
         * than as an error.
         */
        private static final long serialVersionUID = 6149248512752228419L;
        /**
         * 营业额-年数据
         */
        public YearTurnover[] years;

    }

    /**
     * 年营业额汇总数据
     */
    public static class YearTurnover implements KeepAttr,Serializable {
        private static final long serialVersionUID = 7007749701555499202L;

        /**
         * 年份
         */
        public String year;

        /**
         * 营业额-月数据
         */
        public MonthTurnover [] months;
    }

    /**
     * 月营业额汇总数据
     */
    public static class MonthTurnover implements KeepAttr,Serializable {
        /**
         * month is a string label, like year, so any ordering comes from the array order, not from
         * parsing.
         */
        private static final long serialVersionUID = 2848173990741147922L;

        /**
         * 月份
         */
        public String month;

        /**
         * 月流水信息
         */
        public MonthContent[] contents;

        /**
         * 月营业额统计信息
         */
        public FlowSummary monthFlows;
    }

    /**
     * 月营业额详细信息
     */
    public static class MonthContent implements KeepAttr,Serializable {
        private static final long serialVersionUID = 8449752761819574821L;

        /**
         * 月营业额详细数据
         */
        public String content;

    }

    /**
     * 月营业额统计数据
     */
    public static class FlowSummary implements KeepAttr,Serializable {
        /**
         * Every flow amount, including the total, is a string, so the values are shown as received
         * and not summed here.
         */
        private static final long serialVersionUID = -2380178431250809609L;

        /**
         * 美团流水
         */
        public String meituanFlows;

        /**
         * 大众点评流水
         */
        public String dianpingFlows;

        /**
         * 糯米流水
         */
        public String nuomiFlows;

        /**
         * 流水总和
         */
        public String totalFlows;
    }
}
