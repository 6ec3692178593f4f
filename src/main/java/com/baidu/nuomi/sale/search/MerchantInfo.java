/*
 * Holds one merchant record as deserialized from JSON and derives the display strings and flags
 * that MerchantAdapter binds. The helpers put 无 in place of an empty mall or category and resolve
 * the source text from either the source code or sourceStr.
 */
package com.baidu.nuomi.sale.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantInfo extends SortableItem implements KeepAttr, Serializable {
    public long firmId;

    public int salerId;
    public String firmName; // 门店名称
    public String lastVisitDate;

    public int smId; // 商圈ID
    public String smName; // 商圈名称
    public String category; // 行业分类
    public int partner;
    public Integer businessType; // 商户类型
    public String address; // 门店地址
    public String sourceStr; // 客户来源文字
    public int source; // 客户来源
    public String firmAttribute; // 商户属性

    /**
     * A boxed Long, so a missing distance can be told apart from 0; the adapter shows a
     * placeholder for null.
     */
    public Long distance; // 距离（米）
    public int todayDeal;
    public int businessFeedbackNum;//有无经营反馈
    /**
     * Read from the JSON key haveSuccessfulCases and exposed only through hasSuccessfulCases,
     * where only 1 counts as true.
     */
    @SerializedName("haveSuccessfulCases")
    private int haveSuccessfulCases;//是否有成功案例

    public boolean hasSuccessfulCases(){
        return haveSuccessfulCases == 1;
    }
    @Override
    public String getName() {
        return firmName;
    }

    public String getSourceText() {
        Context context = BUApplication.getInstance().getApplicationContext();
        String text = "";
        // source 2 always uses its resource text, even when sourceStr is set; otherwise a
        // non-empty sourceStr is used, then codes 1, 3 and 4 map to resources, and any other code
        // yields an empty string.
        if (source == 2) {
            text = context.getString(R.string.text_merchant_type_2);
        } else if (!TextUtils.isEmpty(sourceStr)) {
            text = sourceStr;
        } else {
            switch (source) {
                case 1:
                    text = context.getString(R.string.text_merchant_type_1);
                    break;
                case 3:
                    text = context.getString(R.string.text_merchant_type_3);
                    break;
                case 4:
                    text = context.getString(R.string.text_merchant_type_4);
                    break;
            }
        }
        return text;
    }

    public String getMallLabel() {
        return String.format("Shopping Mall %s", TextUtils.isEmpty(smName) ? "无" : smName);
    }

    public String getCategoryAddress() {
        String categoryName = TextUtils.isEmpty(category) ? "无" : category;
        return String.format("%s | %s", categoryName, address);
    }

    public boolean hasBusinessFeedback(){
        return businessFeedbackNum > 0;
    }

    public boolean isZtc(){
        // The null check comes first because unboxing a null businessType for the comparison would
        // throw.
        return businessType != null && businessType == 2;
    }
}
