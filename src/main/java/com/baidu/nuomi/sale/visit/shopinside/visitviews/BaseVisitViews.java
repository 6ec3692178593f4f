/*
 * Base for sections of the in-shop visit form: each subclass builds its rows in inflateSubViews,
 * using these helpers to add a red title, fixed-height item rows, divider lines, a right-arrow
 * hint and an error toast. The three layout param objects are static, so all instances and
 * subclasses share them. A gravity or height set here on one of them applies to every view that
 * uses it.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.visit.shopinside.VisitShopInsideConstants;

public abstract class BaseVisitViews {
    /**
     * Item rows get a fixed height of 50 times VisitShopInsideConstants.scaleFactor, cast down to
     * int and computed once; for example, a factor of 1.5 gives 75.
     */
    public static final LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, (int) (VisitShopInsideConstants.scaleFactor * 50));
    public static final LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static final LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, VisitShopInsideConstants.columnCount);

    public abstract void inflateSubViews(LayoutInflater inflater, ViewGroup parentView);

    protected void createTitle(LayoutInflater inflater, ViewGroup parentView, String title) {
        Context context = inflater.getContext();
        Resources rs = context.getResources();
        TextView titleView = new TextView(context);
        // This changes the shared static params, so every title laid out afterwards gets this
        // gravity too.
        paramsTitle.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleView.setPadding(VisitShopInsideConstants.maxLength, VisitShopInsideConstants.columnCount * 5, 0,
                VisitShopInsideConstants.columnCount * 5);
        titleView.setTextSize(VisitShopInsideConstants.maxCount / VisitShopInsideConstants.scaleFactor);
        titleView.setTextColor(rs.getColor(R.color.text_label_red));
        titleView.setText(title);
        titleView.setLayoutParams(paramsTitle);
        parentView.addView(titleView);
    }

    protected void addRightArrow(TextView textView) {
        textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(20);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right_arrow, 0);
    }

    protected View addDivisionLine(LayoutInflater inflater, ViewGroup parentView) {
        View v = new View(inflater.getContext());
        v.setBackgroundResource(R.color.divider);
        // The height is reset from the divider dimension on each call, replacing the initial value
        // on the shared params.
        paramsLine.height = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.divider);
        parentView.addView(v, paramsLine);
        return v;
    }

    protected View getItemView(LayoutInflater inflater, int id) {
        if (inflater != null) {
            Context context = inflater.getContext();
            Resources rs = context.getResources();
            // The layout is inflated with no parent, so its root layout params are not applied and
            // paramsItem is set below instead. The method returns null when the inflater is null
            // or inflation yields nothing.
            View itemView = inflater.inflate(rs.getLayout(id), null);
            if (itemView != null) {
                itemView.setLayoutParams(paramsItem);
                return itemView;
            }
        }
        return null;
    }

    protected void showErrorTips(Context context, String tips) {
        UiUtils.showToastMessage(context.getString(R.string.visit_inside_error_msg, tips));
    }

}
