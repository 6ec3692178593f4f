/*
 * Holds the identifiers and the submit-time location details that go with a visit submission, each
 * in its own field. Once initParamStatus has filled paramsStatusMap, the setters for ticket,
 * planid, mid, userid, recordid and source also set or clear one bit each in result. Before that,
 * every setter leaves result at 0. toMap reads the fields, not the inherited key-value map.
 */
package com.baidu.nuomi.sale.visit.shopinside.data;

import java.util.HashMap;

public class CommonBean extends KeyValueBean {

    private static final long serialVersionUID = -1190607272902808539L;
    private String ticket;
    private String planId;
    private String mid;
    private String recordid;
    private String userid;
    private String source;

    /**
     * 标识是否是拜访计划之外的随意订
     */
    private boolean isDirectVisit;

    /**
     * 定位方式
     */
    private String submitlocatetype;
    /**
     * 定位精度
     */
    private String submitlocateprecision;
    /**
     * 卫星数量
     */
    private String submitlocatesatellites;
    /**
     * 基站定位类型 
     */
    private String submitnetworkLocationType;

    private String commonText;

    /**
     * Bitmask of the six tracked ids: ticket 1, planid 2, mid 4, userid 8, recordid 16, source 32.
     * With all six set it is 63.
     */
    private int result = 0;
    private final int Full_Mask = 63;
    /**
     * Created with capacity 5 while six keys go in; HashMap grows as needed, so this only affects
     * sizing.
     */
    private final HashMap<String, Integer> paramsStatusMap = new HashMap<String, Integer>(5);

    /**
     * Setters called before this record no bits. Calling it again just rewrites the same six
     * entries.
     */
    public void initParamStatus() {
        paramsStatusMap.put("ticket", 1);
        paramsStatusMap.put("planid", 2);
        paramsStatusMap.put("mid", 4);
        paramsStatusMap.put("userid", 8);
        paramsStatusMap.put("recordid", 16);
        paramsStatusMap.put("source", 32);
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
        // For example, with result 0, setting ticket to "abc" gives 1, and setting it to "  "
        // later clears it back to 0.
        result = updateMask(paramsStatusMap, result, "ticket", ticket);
    }

    /**
     * Not part of the mask or of toMap. ShopVisit.stripLocalKeys reads it to decide whether to
     * drop planid.
     */
    public void setDirectVisit(boolean isDirectVisit) {
        this.isDirectVisit = isDirectVisit;
    }

    /**
     * @return the isDirectVisit
     */
    public boolean isDirectVisit() {
        return isDirectVisit;
    }

    public HashMap<String, String> toMap() {
        // Builds a new map on each call, so callers can change it without touching the fields.
        // Fields never set go in as null values.
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("ticket", ticket);
        params.put("planid", planId);
        params.put("mid", mid);
        params.put("userid", userid);
        params.put("recordid", recordid);
        // 添加提交定位信息
        params.put("submitlat", getSubmitlat());
        params.put("submitlng", getSubmitlng());
        params.put("source", source);

        params.put("submitlocatetype", submitlocatetype);
        params.put("submitlocateprecision", submitlocateprecision);
        params.put("submitlocatesatellites", submitlocatesatellites);
        params.put("submitnetworkLocationType", submitnetworkLocationType);
        params.put("commontext", commonText);

        return params;
    }

    /**
     * Only paramsStatusMap and the inherited map are emptied. The fields, and so toMap's output,
     * keep their values.
     */
    public void clearStatus() {
        super.clearState(paramsStatusMap);
    }

    /**
     * Observer notifications are ignored; values arrive only through the setters.
     */
    @Override
    public void update(Object sender, Object key, Object value) {

    }

    /**
     * @param planId the planId to set
     */
    public void setPlanId(String planId) {
        this.planId = planId;
        result = updateMask(paramsStatusMap, result, "planid", planId);
    }

    /**
     * @param mid the mid to set
     */
    public void setMid(String mid) {
        this.mid = mid;
        result = updateMask(paramsStatusMap, result, "mid", mid);
    }

    /**
     * @param recordid the recordid to set
     */
    public void setRecordid(String recordid) {
        this.recordid = recordid;
        result = updateMask(paramsStatusMap, result, "recordid", recordid);
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(String userid) {
        this.userid = userid;
        result = updateMask(paramsStatusMap, result, "userid", userid);
    }

    public void setSource(String source) {
        this.source = source;
        result = updateMask(paramsStatusMap, result, "source", source);
    }

    public void setSubmitLocateType(String type) {
        this.submitlocatetype = type;
        // submitlocatetype has no entry in paramsStatusMap, so this call leaves result unchanged.
        // The same holds for the other three location setters below.
        result = updateMask(paramsStatusMap, result, "submitlocatetype", type);
    }

    public void setSubmitLocatePrecision(String prec) {
        this.submitlocateprecision = prec;
        result = updateMask(paramsStatusMap, result, "submitlocateprecision", prec);
    }

    public void setSubmitLocateSatellites(String sate) {
        this.submitlocatesatellites = sate;
        result = updateMask(paramsStatusMap, result, "submitlocatesatellites", sate);
    }

    /**
     * Sent as commontext by toMap but tracked by no bit.
     */
    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

    public void setSubmitNetworkLocationType(String networkType) {
        this.submitnetworkLocationType = networkType;
        result = updateMask(paramsStatusMap, result, "submitnetworkLocationType", networkType);
    }

    /**
     * @return the recordid
     */
    public String getRecordid() {
        return recordid;
    }

    /**
     * @return the planId
     */
    public String getPlanId() {
        return planId;
    }

    /**
     * @return the mid
     */
    public String getMid() {
        return mid;
    }

    public String getSubmitlat() {
        return submitlat;
    }

    /**
     * Neither coordinate setter touches result.
     */
    public void setSubmitlat(String submitlat) {
        this.submitlat = submitlat;
    }

    public String getSubmitlng() {
        return submitlng;
    }

    public void setSubmitlng(String submitlng) {
        this.submitlng = submitlng;
    }

    private String submitlat;
    private String submitlng;
}
