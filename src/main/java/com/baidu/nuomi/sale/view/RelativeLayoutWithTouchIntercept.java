/*
 * A RelativeLayout that lets a caller-supplied predicate decide, event by event, whether to take
 * touches away from its children; with no predicate it behaves like a plain RelativeLayout.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutWithTouchIntercept extends RelativeLayout implements TouchFilter {

	public RelativeLayoutWithTouchIntercept(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelativeLayoutWithTouchIntercept(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelativeLayoutWithTouchIntercept(Context context) {
		super(context);
	}

	private TouchFilter.Predicate mInterceptTouchListener;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true here makes the rest of the gesture go to this view's own onTouchEvent,
		// and the children get a cancel.
		if (mInterceptTouchListener != null && mInterceptTouchListener.test(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Passing null restores the default interception behaviour.
	 */
	public void setInterceptTouchListener(TouchFilter.Predicate predicate) {
		mInterceptTouchListener = predicate;
	}
}
