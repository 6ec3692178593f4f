/*
 * Serializable holder for a created firm's snapshot id; PARAM_SOURCE_SNAPSHOT tags that source.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class FirmSnapshotBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = 4855898697210906499L;
    public Long snapshotFirmId;
    public static final int PARAM_SOURCE_SNAPSHOT = 4;
}
