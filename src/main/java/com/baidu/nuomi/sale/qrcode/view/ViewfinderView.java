package com.baidu.nuomi.sale.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;

/** The material scan page's viewfinder: the same frame, mask and result points as the hybrid scanner's. */
public class ViewfinderView extends com.baidu.bainuo.component.context.qrcode.view.ViewfinderView {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
