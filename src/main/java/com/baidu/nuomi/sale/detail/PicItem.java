/*
 * Serializable picture entry holding a key, a full-size picUrl and a smallPicUrl.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class PicItem implements  KeepAttr,Serializable{
    private static final long serialVersionUID = 8653480736373109717L;
    public String key;
    public String picUrl;
    public String smallPicUrl;
}
