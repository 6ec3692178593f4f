/*
 * Plain data holder for account details; SettingFragmentSale.updateView shows its new-version tip
 * only when hasnew equals 1.
 */
package com.baidu.nuomi.sale.setting;

import com.baidu.nuomi.sale.common.KeepAttr;

public class AccountInfo implements KeepAttr {

    public int hasnew;
    public String username;
    public String certificatePhone;
    public String servicePhone;
    public int isMaster;
    public String message_content;
}
