/*
 * Pads the text of several TextViews so that each measures as wide as the text of a reference
 * TextView. justifyTextViews measures the reference text with that view's Paint. For each other
 * view, setJustifiedText works out how much narrower its text is. createSpacedText then inserts a
 * space after the first character and covers it with a WidthSpan whose transparent drawable is
 * exactly that wide.
 */
package com.baidu.nuomi.sale.justify;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 添加自定义分割宽度
 */
public class WidthSpan extends DynamicDrawableSpan {
    /**
     * Gap width in pixels, taken as the span's size through the drawable bounds; the no-argument
     * constructor leaves it 0.
     */
    private float width;

    public WidthSpan() { }

    public WidthSpan(float width) {
        this.width = width;
    }

    @Override
    public Drawable getDrawable() {
        ColorDrawable cd = new ColorDrawable(0x00000000);
        // The (int) cast truncates, so 12.7 becomes a 12-pixel gap.
        cd.setBounds(0, 0, (int) width, 1);
        return cd;
    }

    /**
     * 测量TextView中文字的宽度
     */
    private static float measureText(TextView tv) {
        Paint paint = tv.getPaint();
        String text = tv.getText().toString();
        return paint.measureText(text);
    }

    /**
     * 插入空格<br>
     * 注意：只在第一第二个文字间插入空格
     *
     * @param width 插入空格的宽度
     */
    private static SpannableStringBuilder createSpacedText(String text, float width) {
        // 在第一第二个文字间插入空格
        StringBuilder builder = new StringBuilder(text.length() + 1);
        // Needs at least one character; "AB" becomes "A B", and the span over index 1 to 2 draws
        // the gap in place of that space.
        builder.append(text.charAt(0)).append(" ").append(text.substring(1, text.length()));
        builder.trimToSize();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(builder);
        stringBuilder.setSpan(new WidthSpan(width), 1, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 以第一个TextView的文字宽度为准，将其余TextView的文字两端对齐
     */
    public static void justifyTextViews(View parent, int id, int... ids) {
        TextView baseTextView = (TextView) parent.findViewById(id);
        float baseWidth = measureText(baseTextView);
        for (int i = 0; i < ids.length; i++) {
            TextView tv = (TextView) parent.findViewById(ids[i]);
            setJustifiedText(tv, baseWidth);
        }
    }

    private static void setJustifiedText(TextView tv, float width) {
        float tvWidth = measureText(tv);
        // 获取需要伸展的宽度
        float expandWidth = width - tvWidth;
        // copy内容
        String text = tv.getText().toString();
        tv.setText(createSpacedText(text, expandWidth));
    }
}
