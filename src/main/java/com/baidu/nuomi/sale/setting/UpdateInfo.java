/*
 * Plain data holder for an update check result: the new version's file, checksum and size, its
 * description and a force flag.
 */
package com.baidu.nuomi.sale.setting;

import com.baidu.nuomi.sale.common.KeepAttr;

public class UpdateInfo implements KeepAttr {

    public int timestamp;
    public boolean hasnew;
    public String version;
    public String oem;
    public String file;
    public String md5sum;
    public int filesize;
    public int interval;
    public int frag_num;
    public String desc;
    public int force;

}
