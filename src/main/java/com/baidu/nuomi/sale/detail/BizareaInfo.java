/*
 * Serializable business-area record that pairs a numeric id with a display name. Callers set both
 * public fields directly.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 商圈数据结构
 */
public class BizareaInfo implements KeepAttr, Serializable {
    
    private static final long serialVersionUID = 3944608617020846886L;
    
    /**
     * 学区/商圈id
     */
    public long bizareaId;

    /**
     * 学区/商圈名称
     */
    public String bizareaName;
}
