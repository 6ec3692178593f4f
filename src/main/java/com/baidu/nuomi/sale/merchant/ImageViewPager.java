/*
 * A ViewPager whose touch interception catches an IllegalArgumentException thrown by the base
 * class, logs it and returns false. Returning false leaves the event with the child instead of
 * letting the exception propagate.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * @描述： 拦截触摸事件时忽略 IllegalArgumentException
 */
public class ImageViewPager extends ViewPager {
    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
