/*
 * List adapter for the feedback options, where each item pairs an option (an integer code plus a
 * label) with a checked flag. getView writes the label into a CheckedTextView and mirrors the
 * flag. The click listener therefore only has to change flags and call notifyDataSetChanged for
 * the list to redraw.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CustomDialog;

import java.util.List;

class FeedbackOptionAdapter extends BaseListViewAdapter<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> {

    final BusinessOpportunityQualityFeedback feedback;

    FeedbackOptionAdapter(BusinessOpportunityQualityFeedback feedback, Context context, int textViewResourceId, List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> objects) {
        super(context, textViewResourceId, objects);
        this.feedback = feedback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing row is inflated; both kinds are rebound from
        // the item below, so no old text or check state survives.
        if (convertView == null) {
            convertView = inflateItemView();
        }

        CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> pair = getItem(position);
        CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.text);
        text.setText(pair.key.value);
        text.setChecked(pair.value);
        return convertView;
    }
}
