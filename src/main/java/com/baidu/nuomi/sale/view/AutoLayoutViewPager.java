/*
 * Sizes the pager's height to the tallest child it has measured, then passes that height as exact
 * to ViewPager's own measure. The stored height only grows across measures; reset sets it back to
 * zero so the next measure can produce a smaller height.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutViewPager extends ViewPager {
    private int height = 0;

    public AutoLayoutViewPager(Context context) {
        super(context);
    }

    public AutoLayoutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        this.height = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // use the tallest child measured so far as the pager's exact height
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            // An unspecified height lets each child report its natural height; children of 120 and
            // 200 pixels give the pager a height of 200.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                this.height = h;
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
