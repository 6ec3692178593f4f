/*
 * Mutable pair of a bitmap and an integer type; constructors given no type use 0.
 */
package com.baidu.tuan.image.cache.impl;

import android.graphics.Bitmap;

public class ImageHolder {
    public int type;
    public Bitmap bitmap;

    public ImageHolder() {
        this(0, null);
    }

    public ImageHolder(int type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }

    public ImageHolder(Bitmap bitmap) {
        this(0, bitmap);
    }
}
