package com.baidu.commonkit.ui.photopicker.model;

import java.io.Serializable;

/** A picked photo, with the sizes (-1 = original) its picker was asked to make of it. */
public class PhotoItem implements Serializable {
    private final String path;
    private final int normalSize;
    private final int thumbSize;
    private final int smallSize;

    public PhotoItem(String path) {
        this(path, -1, -1, -1);
    }

    public PhotoItem(String path, int normalSize, int thumbSize, int smallSize) {
        this.path = path;
        this.normalSize = normalSize;
        this.thumbSize = thumbSize;
        this.smallSize = smallSize;
    }

    public String getPath() {
        return path;
    }
}
