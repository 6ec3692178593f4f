/*
 * Field holder for a firm with two tags, a cooperation state and a relation state, each turned
 * into a display label.
 */
package com.baidu.nuomi.sale.notification.model;

import com.baidu.nuomi.sale.common.KeepAttr;

public class FirmInfo implements KeepAttr {

    public static final int FIRM_TYPE_UNCOOPERATION = -1;// 未审核
    public static final int FIRM_TYPE_PASS = 0;// 合作中
    public static final int FIRM_TYPE_UNDER_REVIEW = 1;// 审核中
    public static final int FIRM_TYPE_UNPASS = 2;// 被驳回

    /**
     * Relation tag values start at 1, unlike the firm type values, which start at -1.
     */
    public static final int NO_RELATION_TAG = 1;// 未关联
    public static final int HAS_RELATION_TAG = 2;// 已关联
    public static final int DRAFT_RELATION_TAG = 3; // 草稿编辑

    public long firmId;
    public String firmName;
    public String category;
    public String adress;
    /**
     * Defaults to not related, so getRelationLabel returns the relate label until another value is
     * assigned.
     */
    public int relationTag = NO_RELATION_TAG;
    public int firmTypeTag; // 商户合作状态

    public String getFirmTypeLabel() {
        // Only the under-review and rejected states produce text. Passed, uncooperated and any
        // unknown value give an empty label, and firmTypeTag defaults to 0, which is the passed
        // state.
        String label = "";
        switch (firmTypeTag) {
        case FIRM_TYPE_PASS:
            label = "";
            break;
        case FIRM_TYPE_UNDER_REVIEW:
            label = "审核中";
            break;
        case FIRM_TYPE_UNPASS:
            label = "被驳回";
            break;
        case FIRM_TYPE_UNCOOPERATION:
            label = "";
            break;
        default:
            break;
        }

        return label;
    }

    public String getRelationLabel() {
        String text = "";
        if (relationTag == NO_RELATION_TAG) {
            text = "关联";
        } else if (relationTag == HAS_RELATION_TAG) {
            text = "已关联";
        } else if (relationTag == DRAFT_RELATION_TAG) {
            text = "修改";
        }
        return text;
    }

}
