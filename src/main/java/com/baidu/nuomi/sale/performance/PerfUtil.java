/*
 * Shared helpers for the performance screens: one writes the response's update date into a label,
 * the other inflates a single filter tab view carrying a given name.
 */
package com.baidu.nuomi.sale.performance;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

import org.json.JSONObject;

public class PerfUtil {

    public static void setUpdateDate(TextView view, String result) {
        String date = null;
        // Any parse failure, including malformed JSON, is caught and leaves date null, and a
        // missing field makes optString return an empty string. Both cases fall back to the fixed
        // placeholder below, so the label still gets text; view must be non-null.
        try {
            JSONObject json = new JSONObject(result);
            date = json.optString("updateDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (TextUtils.isEmpty(date)) {
            date = "暂无";
        }
        
        Context context = view.getContext();
        view.setText(context.getString(R.string.update_date_format, date));
    }

    public static View createFilterItem(Context context, String name) {
        // Inflated with a null root, so the caller decides the parent, as TabWidget.addView does
        // in the fragments.
        View view = View.inflate(context, R.layout.filter_item, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(name);
        return view;
    }

}
