/*
 * Serializable storefront picture with two urls: a small thumbnail and the original full-size
 * picture.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 店铺图片
 */
public class StorefrontImage implements KeepAttr, Serializable{
    private static final long serialVersionUID = 1601092326093469519L;

    /**
     * 小图url
     */
    public String smallPicUrl;

    /**
     * 原始图片url
     */
    public String picUrl;

}
