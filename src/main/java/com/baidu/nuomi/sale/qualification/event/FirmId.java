/*
 * Wraps one firm id as a long value, readable only through its getter.
 */
package com.baidu.nuomi.sale.qualification.event;

public class FirmId {

    private long firmId;

    public FirmId(long firmId) {
        this.firmId = firmId;
    }

    public long getFirmId() {
        return firmId;
    }
}
