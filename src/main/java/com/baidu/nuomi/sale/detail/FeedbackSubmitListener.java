/*
 * Click handler for the feedback submit button. It hides the keyboard, reads the selected option
 * and the trimmed reason text, checks them, and posts the feedback for the fragment's firm.
 */
package com.baidu.nuomi.sale.detail;

import android.text.TextUtils;
import android.view.View;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * Submits the selected feedback option.
 */
class FeedbackSubmitListener implements View.OnClickListener {

    final BusinessOpportunityQualityFeedback feedback;

    FeedbackSubmitListener(BusinessOpportunityQualityFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onClick(View v) {
        feedback.hideSoftInput();
        // 获取选中的反馈项
        CustomDialog.IdTextPair<Integer, String> pair = feedback.getSelectedPair();
        // 获取非空
        if (null != pair) {
            String feedbackText = feedback.editText.getText().toString().trim();
            // 判断其他时，内容必须输入
            if (pair.key == 77 && TextUtils.isEmpty(feedbackText)) {
                // Option 77 needs a reason; text made only of whitespace counts as empty because
                // of the trim above.
                UiUtils.showToastMessage("选择的其他，请手填反馈信息");
            } else {
                // Any option other than 77 is posted even when the reason is empty.
                feedback.postFeedback(feedback.firmId, pair.key, feedbackText);
            }
        }else {
            // No option is selected yet.
            UiUtils.showToastMessage("请选择对应的问题反馈！");
        }
    }

}
