/*
 * Converts dp to pixels, rounding half up for positive values; for example, 3 dp at density 1.5
 * gives 4.5 + 0.5, which is 5 px.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
