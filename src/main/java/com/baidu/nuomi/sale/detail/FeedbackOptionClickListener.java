/*
 * Single-choice selection for the feedback option list. A tap checks every option whose code
 * matches the tapped one and unchecks the rest, then refreshes the list. The reason field becomes
 * editable only for code 77, the option the inline comment names "other".
 */
package com.baidu.nuomi.sale.detail;

import android.text.method.KeyListener;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * Objects of this class handle feedback option "check" behaviour
 * 反馈选项点击事件
 */
class FeedbackOptionClickListener implements AdapterView.OnItemClickListener {

    final BusinessOpportunityQualityFeedback feedback;

    FeedbackOptionClickListener(BusinessOpportunityQualityFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectOption(position);
        feedback.adapter.notifyDataSetChanged();
    }

    /**
     * 选中指定项，并处理其他反馈输入
     * @param index 待选中项索引
     */
    public void selectOption(int index) {
        for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> element : feedback.pairs) {
            // Options are matched by code, not by position, so two options that share a code would
            // both end up checked.
            element.value = element.key.key == feedback.pairs.get(index).key.key;
        }

        // 当选择“其他”时，可输入反馈原因
        if (feedback.pairs.get(index).key.key == 77) {
            // The edit text's tag is expected to hold its saved KeyListener. Restoring it makes
            // the field typeable, while a null listener in the other branch blocks typing.
            feedback.editText.setKeyListener((KeyListener)feedback.editText.getTag());
        } else {
            feedback.editText.setKeyListener(null);
        }
    }
}
