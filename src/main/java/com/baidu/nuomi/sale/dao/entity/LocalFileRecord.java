/*
 * Extends FirmInfo with a local row id, creation and modification times, and a list of paths to
 * image files stored on the device.
 */
package com.baidu.nuomi.sale.dao.entity;

import com.baidu.nuomi.sale.detail.FirmInfo;

import java.util.List;

/**
 * 本地图片存储记录
 */
public class LocalFileRecord extends FirmInfo {

    private static final long serialVersionUID = 8523774464271306581L;

    public Long sqliteId;

    public Long createTime;

    public Long lastModifyTime;

    public List<String> localFilePathList;

}
