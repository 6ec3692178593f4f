/*
 * Plain serializable record of one clue entry: its local row id, clue id and store id, the store
 * and branch names, the clue type, creation and modification times, and a raw JSON string.
 */
package com.baidu.nuomi.sale.dao.entity;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 线索记录
 */
public class FirmRecord implements KeepAttr, Serializable {

    private static final long serialVersionUID = -4325016504537617729L;

    public long firmId;
    /**
     * Boxed Long ids and times may be null, unlike the primitive firmId and firmType.
     */
    public Long sqliteId;
    public Long clueId;
    public Long poiFirmId;                  //门店ID
    public String merchantName;             //门店名
    public String subbranchName;            //分店名
    public int firmType;                    //线索类型
    public Long createTime;
    public Long lastModifyTime;
    public String json;
}
