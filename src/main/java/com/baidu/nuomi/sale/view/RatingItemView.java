/*
 * Shows one rating row: a star label, a progress bar that takes the remaining width, and a
 * right-aligned percentage text. The constructor builds the three children, reads the star count
 * from the view's styled attributes and starts the percentage at "0.0". setPercentage both shows
 * the string and turns it into a fill on a 0–1000 scale.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.tuan.core.util.DisplayUtils;

/**
 * 评论星级+百分比，百分比用进度条的形式实现
 */
public class RatingItemView extends LinearLayout {
    
    private TextView mStar;
    private ProgressBar mProgressBar;
    private TextView mPercentage;

    public RatingItemView(Context context, AttributeSet attrs) {    
        super(context, attrs);
        initView();
        // initView must run before this, because setStar and setPercentage write into the child
        // views it creates.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingItemView);
        // Reads index 0 of the RatingItemView styleable array, defaulting to 0 when the attribute
        // is absent.
        int star = typedArray.getInteger(0, 0);
        setStar(star);
        setPercentage("0.0");
        typedArray.recycle();
    }
    
    public RatingItemView(Context context) {    
        this(context, null);
    }
    
    private void initView() {
        mStar = new TextView(getContext());
        mStar.setTextColor(getResources().getColor(android.R.color.black));
        mStar.setTextSize(13);
        
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progress_bar));
        // A max of 1000 gives tenth-of-a-percent steps: setPercentage multiplies the percent value
        // by 10, so "45.6" becomes 456 of 1000 and fills 45.6% of the bar.
        mProgressBar.setMax(1000);
        
        mPercentage = new TextView(getContext());
        mPercentage.setGravity(Gravity.RIGHT);
        mPercentage.setTextColor(getResources().getColor(R.color.gray_light));
        mPercentage.setTextSize(12);
        // The minimum width keeps the text column from narrowing for short values such as "0.0",
        // so the bar's share of the row does not shift as the digits change.
        mPercentage.setMinEms(3);
        
        LinearLayout.LayoutParams starLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mStar, starLP);
        
        LinearLayout.LayoutParams proLp = new LinearLayout.LayoutParams(
                0, DisplayUtils.dpToPx(getContext(), 12), 3.f);
        proLp.leftMargin = DisplayUtils.dpToPx(getContext(), 5);
        proLp.rightMargin = DisplayUtils.dpToPx(getContext(), 5);
        addView(mProgressBar, proLp);
        
        LinearLayout.LayoutParams perLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mPercentage, perLP);
        
        setGravity(Gravity.CENTER_VERTICAL);
    }
    
    private void setStar(int star) {
        mStar.setText(getResources().getString(R.string.ratingitem_star, star));
    }
    
    public void setPercentage(String percentage) {
        mPercentage.setText(getResources().getString(R.string.ratingitem_detail_percent, getFormatData(percentage)));
        double percentd = 0;
        try {
            // Input that cannot be parsed is swallowed and leaves percentd at 0, so the bar
            // empties while the label still shows the raw string.
            percentd = Double.parseDouble(percentage);
        } catch (Exception e) {
        }
        // The cast truncates: "12.34" gives 123.4, which becomes 123.
        int percent = (int) (percentd * 10);
        setProgress(percent);
    }
    
    private void setProgress (int progress) {
        mProgressBar.setProgress(progress);        
    }
    
    private String getFormatData(String data) {
        // Null or empty input is shown as an empty value inside the percent string instead of the
        // word null.
        if (CommonUtils.isEmptyText(data)) {
            return "";
        } else {
            return data;
        }
    }
}
