/*
 * Serializable image entry that is either a local file or a network picture, with isLocal telling
 * which of the two fields applies.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.File;
import java.io.Serializable;

/**
 * 本地图片
 */
public class LocalImageItem implements KeepAttr, Serializable {
    private static final long serialVersionUID = -954941592216259462L;
    // 是否本地图片-用来区分和网络图片
    public boolean isLocal;
    // 本地图片文件
    public File file;
    // 网络图片类
    public PicItem imageResBean;
}
