/*
 * A small text badge that wraps its target. The constructor swaps the target in its parent for a
 * FrameLayout holding both the target and the badge, so the target must already have a parent.
 * Position and margins feed applyLayout, which rebuilds the badge's frame layout params whenever
 * either one changes. The background colour is set on one shared rounded drawable.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded badge drawn over a corner of its target view. The target is put inside a frame
 * together with the badge; the badge starts hidden.
 */
public class BadgeView extends TextView {
    /** Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
    private static final int[] GRAVITIES = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
    /**
     * A single drawable is reused, so setBadgeBackgroundColor recolours the badge in place.
     */
    private final GradientDrawable background = new GradientDrawable();
    /**
     * An index into GRAVITIES; the default 2 is top right.
     */
    private int position = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        // a round badge for one digit, wider for more
        int size = getResources().getDimensionPixelSize(com.baidu.nuomi.sale.R.dimen.badge_size);
        setMinWidth(size);
        setMinHeight(size);
        // Padding is a quarter of the size on each side. For example, a size of 40 px gives 10 px
        // left and right, keeping wider text off the rounded ends.
        setPadding(size / 4, 0, size / 4, 0);
        // A radius of 100 px rounds both ends fully for any badge up to 200 px tall.
        background.setCornerRadius(100);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        // The frame takes the target's old index and layout params, so siblings keep their order
        // and the slot keeps its size rules.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target is removed first, since a view that still has a parent cannot be added to
        // another.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the target, so the badge draws on top of it.
        frame.addView(this);
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayout();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    public void hide() {
        hide(false);
    }

    private void applyLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, GRAVITIES[position]);
        // The same horizontal margin goes on the left and right, and the same vertical margin on
        // the top and bottom. This pushes the badge inward from whichever corner it sits at.
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(params);
    }
}
