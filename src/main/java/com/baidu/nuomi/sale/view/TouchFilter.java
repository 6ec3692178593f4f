/*
 * Holds a Predicate type that tests a MotionEvent and returns a boxed Boolean, which may be null.
 */
package com.baidu.nuomi.sale.view;

import android.view.MotionEvent;

public interface TouchFilter {

    interface Predicate {
        Boolean test(MotionEvent event);
    }

}
