/*
 * Serializable result of an edit submit: a result code, a snapshot firm id and duplicate ids in
 * one string.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class FirmSubmitResult implements KeepAttr,Serializable{
	private static final long serialVersionUID = 7145999077049995380L;
	public int result;
    public Long snapshotFirmId;
    public String duplicateIds;
}
