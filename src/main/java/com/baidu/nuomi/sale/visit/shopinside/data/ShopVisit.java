/*
 * Gathers every section of one in-shop visit: seven beans for the common ids, base info, merchant
 * info, progress, difficulties, product coverage and summary, plus an editable flag, a creation
 * time and a merchant name. registerBeans hooks each bean to an ObservableHolder under its own
 * code, so that changes reach it through update. resetAll restores the default bits. toMap merges
 * all sections into one request map, which stripLocalKeys then trims.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.visit.shopinside.ObservableHolder;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 业务模型:驻店信息
 *
 */
public class ShopVisit implements KeepAttr, Serializable {

    private static final long serialVersionUID = 3510613318730011510L;

    public static final String FLAG_EDITABLE = "1";
    public static final String FLAG_NOT_EDITABLE = "0";
    public static final int FLAG_EDITABLE_INT = 1;
    public static final int FLAG_NOT_EDITABLE_INT = 0;

    /**
     * 基本公共信息
     */
    public CommonBean commonBean = new CommonBean();

    /**
     * 基本信息
     */
    public BaseInfoBean baseInfoBean = new BaseInfoBean();

    /**
     * 商家信息
     */
    public ShopInfoBean shopInfoBean = new ShopInfoBean();

    /**
     * 项目进度
     */
    public ProgressInfoBean progressInfoBean = new ProgressInfoBean();

    /**
     * 困难及条件支持
     */
    public DifficultInfoBean difficultInfoBean = new DifficultInfoBean();

    /**
     * 商品覆盖情况
     */
    public CommercialCoverageBean commercialProductCoverageBean = new CommercialCoverageBean();

    /**
     * 总结信息
     */
    public SummaryBean summaryBean = new SummaryBean();

    /**
     * 默认为-1
     * 0:不可编辑  1:可以编辑
     */
    public int editable = -1;

    //create time for shop visit
    public long createTime = -1l;

    //商家名称
    public String merchantName = "";

    /**
     * The codes 161 to 167 each go to one bean. clearMarkImgs reuses 165, the summary bean's code,
     * as its sender.
     */
    public void registerBeans(ObservableHolder observers) {
        observers.registerObserver(161, commonBean);
        observers.registerObserver(162, baseInfoBean);
        observers.registerObserver(164, shopInfoBean);
        observers.registerObserver(163, progressInfoBean);
        observers.registerObserver(166, difficultInfoBean);
        observers.registerObserver(167, commercialProductCoverageBean);
        observers.registerObserver(165, summaryBean);
       
    }

    public void resetAll() {

        // The summary bits are registered before refreshFromValues, because update sets bits only
        // for keys already in paramsStatusMap. commonBean only gets its key-to-bit entries back;
        // its result is not recomputed.
        commonBean.initParamStatus();

        baseInfoBean.setDefaults();

        progressInfoBean.setDefaults();

        summaryBean.initParamStatus();
        summaryBean.refreshFromValues();
    }

    /**
     * Stores "" under markimgs, which also clears bit 16 in the summary mask.
     */
    public void clearMarkImgs() {
        summaryBean.update(165, SummaryBean.MARKIMGS_KEY, "");
    }

    public String getPlanId() {
        return commonBean.getPlanId();
    }

    public String getRecordId() {
        return commonBean.getRecordid();
    }

    /**
     * Reads the mname value of baseInfoBean, not the merchantName field.
     */
    public String getMerchantName() {
        return baseInfoBean.getValue(BaseInfoBean.BASEINFO_MNAME_KEY);
    }

    public String getMid() {
        return commonBean.getMid();
    }

    /**
     * Sections are merged in this order, and a later putAll replaces an earlier entry with the
     * same key, so summaryBean wins any clash. The result is a new map, so stripping it leaves the
     * beans unchanged.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.putAll(commonBean.toMap());
        paramsMap.putAll(baseInfoBean.toMap());
        paramsMap.putAll(shopInfoBean.toMap());

        paramsMap.putAll(progressInfoBean.toMap());
        paramsMap.putAll(difficultInfoBean.toMap());
        paramsMap.putAll(commercialProductCoverageBean.toMap());
        paramsMap.putAll(summaryBean.toMap());

        return paramsMap;
    }

    /**
     * The fields are public and can be set to null, hence the checks. difficultInfoBean and
     * commercialProductCoverageBean are not cleared here.
     */
    public void clearAllStatus() {
        if (commonBean != null) {
            commonBean.clearStatus();
        }
        if (baseInfoBean != null) {
            baseInfoBean.clearStatus();
        }
        if (shopInfoBean != null) {
            shopInfoBean.clearStatus();
        }
        if (progressInfoBean != null) {
            progressInfoBean.clearStatus();
        }
        if (summaryBean != null) {
            summaryBean.clearStatus();
        }

    }

    /**
     * Casts the object returned by ObjectCopyUtil.deepCopy for this visit.
     */
    public ShopVisit copy() {
        return (ShopVisit) com.baidu.tuan.core.util.ObjectCopyUtil.deepCopy(this);
    }

    // removes the keys that are only used locally
    public void stripLocalKeys(HashMap<String, String> params) {


        // A null or empty map is returned unchanged.
        if(params == null || params.size() <= 0){
            return;
        }
        params.remove(BaseInfoBean.BASEINFO_REAL_COOR);

        params.remove(BaseInfoBean.BASEINFO_TEMP_CONTACTS);
        params.remove(BaseInfoBean.BASEINFO_MNAME_KEY);

        params.remove(BaseInfoBean.BASEINFO_TYPE_KEY);
        params.remove("conditions");
        params.remove("needHelp");

        params.remove(SummaryBean.OPPONETTRENDS_KEY);
        params.remove(SummaryBean.LOCAL_MARKIMGS_KEY);
        // summary is the key DifficultInfoBean uses for its description.
        params.remove("summary");
        // For a direct visit, the plan id from commonBean is dropped as well.
        if(commonBean.isDirectVisit()) {
            params.remove("planid");
        }
    }
}
