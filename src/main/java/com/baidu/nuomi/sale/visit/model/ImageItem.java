/*
 * An image cell backed by a remote URI or a local path. It has a key taken from the file name and
 * an optional thumbnail URI. setImageURI keeps imageURI and key in step, and extractImageUris
 * collects the URIs of a list in order.
 */
package com.baidu.nuomi.sale.visit.model;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.detail.LocalImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageItem extends LocalImageItem implements KeepAttr, Serializable {
    public static final String SPLIT_STRING = ",";
    private static final long serialVersionUID = 7429790317664578552L;
    public String imageURI;
    public String key;
    // 图片缩略图URI
    public String thumbnailUri;

    public boolean isLocalPath() {
        return !imageURI.startsWith("http://") && !imageURI.startsWith("https://") && !imageURI.startsWith("ftp://");
    }

    /** True for a cell that holds no photo yet. */
    public boolean isPlaceholder() {
        return TextUtils.isEmpty(imageURI);
    }

    /** Sets the image's URI or path, and its key from the path's file name. */
    public void setImageURI(String uri) {
        imageURI = uri;
        setKeyFromPath(uri);
    }

    public void setKeyFromPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            // For example, /sdcard/a/b.jpg gives b.jpg. A path with no separator gives the whole
            // string, because lastIndexOf returns -1. A null or empty path leaves key unchanged.
            key = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        }
    }

    public static ArrayList<String> extractImageUris(List<ImageItem> items) {
        ArrayList<String> imageUris = new ArrayList<String>();
        for (ImageItem item : items) {
            // Placeholders add their empty or null URI as well, so the output has exactly one
            // entry per item.
            imageUris.add(item.imageURI);
        }
        return imageUris;
    }
}
