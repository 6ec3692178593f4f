/*
 * Builds inflated page_tip views for two states: a loading area with optional text, and an error
 * area with an icon and a message. Every builder returns null when UiUtils.isActivityAlive reports
 * the activity is not alive, so callers must handle a null view. The resource-id variants resolve
 * ids to text or drawables, falling back to tip_loading, icon_doc or tip_sys_error when an id is 0
 * or cannot be resolved, then delegate to the text or drawable variants.
 */
package com.baidu.nuomi.sale.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

/**
 * 页面提示语"加载中"，"无数据"等
 */
public class PageTipViews {
    public static View createLoadingTip(Activity activity) {
        return createLoadingTipWithText(activity, null);
    }

    /**
     * 创建页面提示View，显示加载进度
     * 
     * @param activity context
     * @param strResId 提示文字资源id
     */
    public static View createLoadingTipByResId(Activity activity, int strResId) {
        // Id 0 means no label, so the loading tip shows without text.
        if (strResId == 0) {
            return createLoadingTipWithText(activity, null);
        }

        try {
            return createLoadingTipWithText(activity, activity.getString(strResId));
        } catch (Exception e) {
            return createLoadingTipWithText(activity, activity.getString(R.string.tip_loading));
        }
    }

    /**
     * 创建页面提示View，显示加载进度，带提示语
     * 
     * @param activity context
     * @param tipText 提示文字
     */
    public static View createLoadingTipWithText(Activity activity, String tipText) {
        View pageTip = null;

        if (UiUtils.isActivityAlive(activity)) {
            // Inflated without a parent, so the caller decides where the view is attached.
            pageTip = LayoutInflater.from(activity).inflate(R.layout.page_tip, null);
            // One layout holds both states, so the state not in use is hidden explicitly.
            pageTip.findViewById(R.id.page_tip_normal_layout).setVisibility(View.GONE);
            View loadingLayout = pageTip.findViewById(R.id.page_tip_loading_layout);
            TextView loadingTextView = (TextView)pageTip.findViewById(R.id.page_tip_loading_text);

            loadingLayout.setVisibility(View.VISIBLE);
            // Null or empty text hides the label instead of leaving a blank line.
            if (TextUtils.isEmpty(tipText)) {
                loadingTextView.setVisibility(View.GONE);
            } else {
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText(tipText);
            }
        }

        return pageTip;
    }

    /**
     * 创建页面提示View，显示提示信息
     * 
     * @param activity context
     * @param imageId 图标资源id
     * @param strId 提示信息资源id
     */
    public static View createErrorTipByResId(Activity activity, int imageId, int strId) {
        View pageTip = null;

        if (UiUtils.isActivityAlive(activity)) {
            Drawable img = null;

            // Id 0 selects icon_doc, and an id that raises NotFoundException falls back to the
            // same drawable.
            if (imageId == 0) {
                img = activity.getResources().getDrawable(R.drawable.icon_doc);
            } else {
                try {
                    img = activity.getResources().getDrawable(imageId);
                } catch (Resources.NotFoundException e) {
                    img = activity.getResources().getDrawable(R.drawable.icon_doc);
                }
            }

            String str = null;

            // String id 0 and a failed lookup both give the tip_sys_error message.
            if (strId == 0) {
                str = activity.getString(R.string.tip_sys_error);
            } else {
                try {
                    str = activity.getString(strId);
                } catch (Exception e) {
                    str = activity.getString(R.string.tip_sys_error);
                }
            }

            pageTip = createErrorTip(activity, img, str);
        }

        return pageTip;
    }

    /**
     * 创建页面提示View，显示提示信息
     * 
     * @param activity context
     * @param img 图标图像
     * @param str 提示信息
     */
    public static View createErrorTip(Activity activity, Drawable img, String str) {
        View pageTip = null;

        if (UiUtils.isActivityAlive(activity)) {
            pageTip = LayoutInflater.from(activity).inflate(R.layout.page_tip, null);
            pageTip.findViewById(R.id.page_tip_loading_layout).setVisibility(View.GONE);
            View normalLayout = pageTip.findViewById(R.id.page_tip_normal_layout);
            ImageView imgView = (ImageView)pageTip.findViewById(R.id.page_tip_normal_img);
            TextView strView = (TextView)pageTip.findViewById(R.id.page_tip_normal_text);

            normalLayout.setVisibility(View.VISIBLE);
            // Null drawables and empty messages get the same defaults here, so callers of
            // createErrorTip are covered too.
            imgView.setImageDrawable(img == null ? activity.getResources().getDrawable(R.drawable.icon_doc) : img);
            strView.setText(TextUtils.isEmpty(str) ? activity.getString(R.string.tip_sys_error) : str);
        }

        return pageTip;
    }
}
