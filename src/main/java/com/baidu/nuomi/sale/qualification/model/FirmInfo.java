package com.baidu.nuomi.sale.qualification.model;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.google.gson.annotations.SerializedName;

/**
 * Firm record that Gson fills from the listed JSON keys, with read accessors and a few display
 * helpers. Only qualificationStatus has a setter, so it is the one field that can change after
 * parsing. getName returns the firm name to the SortableItem base.
 */
public class FirmInfo extends SortableItem {

    @SerializedName("firmId")
    private long firmId;

    @SerializedName("firmName")
    private String firmName;

    @SerializedName("address")
    private String address;

    @SerializedName("distance")
    private long distance;

    @SerializedName("smName")
    private String smName;

    @SerializedName("source")
    private int source;

    @SerializedName("sourceStr")
    private String sourceStr;

    @SerializedName("salerId")
    private int salerId;

    @SerializedName("category")
    private String category;

    @SerializedName("qualificationStatus")
    private int qualificationStatus;

    @SerializedName("qualificationMsg")
    private String qualificationMsg;

    @SerializedName("haveSuccessfulCases")
    private int haveSuccessfulCases;

    /**
     * Any value other than 1 counts as false, including the default 0 when the key is missing.
     */
    public boolean isHaveSuccessfulCases() {
        return haveSuccessfulCases == 1;
    }


    public long getFirmId() {
        return firmId;
    }

    public String getFirmName() {
        return firmName;
    }

    public String getAddress() {
        return address;
    }

    public long getDistance() {
        return distance;
    }

    public String getSmName() {
        // A null or empty smName is shown as "无".
        if (TextUtils.isEmpty(smName)) {
            return "无";
        } else {
            return smName;
        }
    }

    /**
     * 获取商户来源
     */
    public String getSourceText() {
        // Resolution order: source 2 always uses the local type-2 string and ignores sourceStr.
        // Otherwise a non-empty sourceStr wins. Otherwise sources 1, 3 and 4 map to local strings.
        // Any other source with an empty sourceStr gives "": for example, source 5 with a null
        // sourceStr returns "". Strings are read through BUApplication's application context.
        String result = "";
        Context context = BUApplication.getInstance().getApplicationContext();
        if (source == 2) {
            result = context.getString(R.string.text_merchant_type_2);
        } else {
            if (!TextUtils.isEmpty(sourceStr)) {
                result = sourceStr;
            } else {
                // 如果sourceStr为空,仍根据source本地处理
                switch (source) {
                    case 1:
                        result = context.getString(R.string.text_merchant_type_1);
                        break;
                    case 3:
                        result = context.getString(R.string.text_merchant_type_3);
                        break;
                    case 4:
                        result = context.getString(R.string.text_merchant_type_4);
                        break;
                }
            }
        }

        return result;
    }

    public int getSource() {
        return source;
    }

    public int getSalerId() {
        return salerId;
    }

    public String getCategory() {
        return category;
    }

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public String getQualificationMsg() {
        return qualificationMsg;
    }

    @Override
    public String getName() {
        return firmName;
    }
}
