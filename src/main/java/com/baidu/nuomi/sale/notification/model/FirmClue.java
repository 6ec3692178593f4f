/*
 * Plain field holder for a firm lead: firm name, category, location and contact data, plus integer
 * tags whose values are the constants below.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;

public class FirmClue implements KeepAttr {

    /**
     * Marks a tag that has not been set yet; relationTag and firmCreateTag start with it.
     */
    public static final int TAG_NONE = -1;

    // 是否关联 0：未关联， 1：已关联
    public static final int TAG_NO_RELATION = 0;
    public static final int TAG_RELATION = 1;


    // 关联商户审核状态 0：审核通过， 1：待审核， 2：审核未通过
    public static final int TAG_PASS = 0;
    public static final int TAG_UNDER_REVIEW = 1;
    public static final int TAG_NO_PASS = 2;

    // 商户录单状态 0建单中，1未建单
    public static final int TAG_BUILT = 0;
    public static final int TAG_NO_BUILT = 1;

    public String firmName; // 商户名
    public String category; // 商户类别
    public long clueId;
    public String customPhone;
    public String adress; // 地址
    public String customName;
    public String area; // 区域
    public String bizarea; // 商圈
    public String city; // 城市
    public String otherContact;
    public String cooperationContent;

    public int relationTag = TAG_NONE;
    public long firmId;
    public int firmCreateTag = TAG_NONE;
    public int firmTypeTag;
    public long singleState;

}
