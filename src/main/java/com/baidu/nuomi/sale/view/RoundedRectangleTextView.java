/*
 * Each setter only stores its values and returns this. Nothing changes on screen until update()
 * builds a new background StateListDrawable and a ColorStateList from the stored values, so update
 * must be called after the setters. setSelectedByBadWay pins the selected state, and from then on
 * setSelected ignores its argument.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button drawn as a rounded rectangle. The chained setters choose the stroke and fill of the
 * normal, pressed and selected states (a disabled one is filled with its normal stroke), the text
 * colours and the corners; update() applies them.
 */
public class RoundedRectangleTextView extends TextView {
    /**
     * Eight values, an x and a y radius for each corner, in GradientDrawable's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private float[] radii;
    private int normalStroke, normalStrokeWidth = 1, normalFill;
    private int pressedStroke, pressedStrokeWidth = 1, pressedFill;
    /**
     * Boxed so that null can mean "no selected layer"; update then adds no selected state.
     */
    private Integer selectedStroke, selectedFill;
    private ColorStateList textColors;
    /**
     * Null until setSelectedByBadWay is first called; it is never cleared afterwards.
     */
    private Boolean selectedByBadWay;

    public RoundedRectangleTextView(Context context) {
        this(context, null);
    }

    public RoundedRectangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default corner is 4 dp in pixels, truncated; at density 2 it is 8 px.
        radius((int) (4 * context.getResources().getDisplayMetrics().density));
    }

    public RoundedRectangleTextView radius(int radius) {
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return this;
    }

    public RoundedRectangleTextView radii(float[] radii) {
        this.radii = radii;
        return this;
    }

    public RoundedRectangleTextView normalDrawable(int strokeColor, int solidColor) {
        return normalDrawable(strokeColor, 1, solidColor);
    }

    public RoundedRectangleTextView normalDrawable(int strokeColor, int strokeWidth, int solidColor) {
        normalStroke = strokeColor;
        normalStrokeWidth = strokeWidth;
        normalFill = solidColor;
        return this;
    }

    public RoundedRectangleTextView pressedDrawable(int strokeColor, int solidColor) {
        return pressedDrawable(strokeColor, 1, solidColor);
    }

    public RoundedRectangleTextView pressedDrawable(int strokeColor, int strokeWidth, int solidColor) {
        pressedStroke = strokeColor;
        pressedStrokeWidth = strokeWidth;
        pressedFill = solidColor;
        return this;
    }

    public RoundedRectangleTextView selectedDrawable(int strokeColor, int solidColor) {
        selectedStroke = strokeColor;
        selectedFill = solidColor;
        return this;
    }

    public RoundedRectangleTextView textColor(int normal, int pressed, int disabled) {
        // A ColorStateList takes the first matching state set, so disabled wins over pressed and
        // pressed over selected. The selected state uses the pressed colour, and the empty set,
        // which matches any state, comes last as the normal colour.
        textColors = new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{disabled, pressed, pressed, normal});
        return this;
    }

    public void update() {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable also takes the first match, so this order decides the background. A
        // disabled view is filled with its normal stroke colour, and stroke widths are in pixels.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(normalStroke, normalStrokeWidth, normalStroke));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedStroke, pressedStrokeWidth, pressedFill));
        if (selectedStroke != null) {
            // The selected layer's stroke is always 1 px wide.
            background.addState(new int[]{android.R.attr.state_selected}, shape(selectedStroke, 1, selectedFill));
        }
        // The empty state set matches everything, so it must be added last or it would hide the
        // other states.
        background.addState(new int[]{}, shape(normalStroke, normalStrokeWidth, normalFill));
        setBackgroundDrawable(background);
        if (textColors != null) {
            setTextColor(textColors);
        }
    }

    /** Sets the enabled state directly, for a view reused by a list. */
    public void setEnabledByBadWay(boolean enabled) {
        setEnabled(enabled);
    }

    /** Sets the selected state directly, for a view reused by a list: the list's layout keeps it. */
    public void setSelectedByBadWay(boolean selected) {
        selectedByBadWay = selected;
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        // For example, after setSelectedByBadWay(true), a list that calls setSelected(false) still
        // leaves the view selected.
        super.setSelected(selectedByBadWay != null ? selectedByBadWay : selected);
    }

    private GradientDrawable shape(int strokeColor, int strokeWidth, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(solidColor);
        return drawable;
    }
}
