/*
 * Data holder for one maintenance record: the record id, the shop, the maintainer, the time and
 * the total. It also carries a UI flag for section headers.
 */
package com.baidu.nuomi.sale.parttime.model;

import com.baidu.nuomi.sale.common.KeepAttr;

public class MaintainRecord implements KeepAttr {
    /**
     * Defaults to true, so a new record shows its section until a caller clears the flag.
     */
    public boolean isSectionShown = true;
    public long recordId; //记录ID
    public String maintainTime; //维护时间
    public int total; //维护总数
    public long maintainerId; //维护者ＩＤ
    public String maintainerName; //维护者姓名
    public long firmId;
}
