/*
 * Adds no behavior to NetworkImageView. The three constructors pass their arguments straight to
 * the superclass, so the view can be created in code or from XML.
 */
package com.baidu.tuan.businesslib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图浏览用的网络图片控件。
 */
public class NetworkPhotoView extends NetworkImageView {

    public NetworkPhotoView(Context context) {
        super(context);
    }

    public NetworkPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
