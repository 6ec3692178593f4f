/*
 * Serializable group-buy deal summary with an integer site code, a description, a label, a url and
 * a title; the site values are not defined here.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 团购信息
 */
public class TodayDeal implements KeepAttr, Serializable {
    public int site;
    /**
     * 团购简要说明
     */
    public String discription;
    /**
     * 标签
     */
    public String label;
    /**
     * URL
     */
    public String url;
    /**
     * 标题
     */
    public String title;
}
