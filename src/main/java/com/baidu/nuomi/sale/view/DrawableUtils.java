/*
 * Builds rectangular GradientDrawable backgrounds with a corner radius, an optional stroke and a
 * fill. Applies two fixed blue color schemes to a RoundedRectangleTextView through its chained
 * setters. Also sets a view background in a way that works on all API levels.
 */
package com.baidu.nuomi.sale.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.baidu.nuomi.sale.R;

public class DrawableUtils {

    /**
     * Changes the given drawable in place rather than creating one; the int radius is passed to
     * setCornerRadius as a float in pixels.
     */
    public static void applyStyle(
            GradientDrawable gradientDrawable,
            int strokeColor,
            int strokeWidth,
            int color,
            int cornerRadius) {
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
    }

    /**
     * Same result as createStyledDrawable but with no stroke call, so the drawable has no border.
     */
    public static GradientDrawable createRoundedDrawable(int color, int cornerRadius) {
        GradientDrawable result = new GradientDrawable();
        result.setShape(GradientDrawable.RECTANGLE);
        result.setCornerRadius(cornerRadius);
        result.setColor(color);
        return result;
    }

    public static GradientDrawable createStyledDrawable(
            int strokeColor,
            int strokeWidth,
            int color,
            int cornerRadius) {
        GradientDrawable result = new GradientDrawable();
        applyStyle(result, strokeColor, strokeWidth, color, cornerRadius);
        return result;
    }

    public static void applyLightStyle(Resources resources,
                                       RoundedRectangleTextView textView) {
        // The normal text color is white, and the second and third text colors both use
        // gray_light.
        int textColor = resources.getColor(R.color.white);
        int pressedTextColor = resources.getColor(R.color.gray_light);

        textView
                .radius(0)
                .normalDrawable(textColor, 0, 0xFF5A98FF)
                .pressedDrawable(textColor, 0, 0xFF5189E5)
                .textColor(textColor, pressedTextColor, pressedTextColor)
                .update();
    }

    /**
     * Same chain as applyLightStyle, but with a deeper blue pair of fills.
     */
    public static void applyDarkStyle(Resources resources,
                                      RoundedRectangleTextView textView) {
        int textColor = resources.getColor(R.color.white);
        int pressedTextColor = resources.getColor(R.color.gray_light);

        textView
                .radius(0)
                .normalDrawable(textColor, 0, 0xFF1A70FF)
                .pressedDrawable(textColor, 0, 0xFF1765E5)
                .textColor(textColor, pressedTextColor, pressedTextColor)
                .update();
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
        // setBackgroundDrawable. That call is deprecated, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

}
