package com.baidu.nuomi.sale.qualification;

import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;

class OpenQualificationAddRunnable implements Runnable {
    final QualificationListDetailCallback callback;
    final IndustryQualification bean;

    OpenQualificationAddRunnable(QualificationListDetailCallback callback, IndustryQualification bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://qualificationadd"));
            intent.putExtra("firm_id", callback.firmId);
            // The review fragment sends the same bean extra with bundle_quali_add_type_edit
            // instead, so this flag is what separates the refused-edit entry from a normal edit.
            intent.putExtra("bundle_quali_add_type_refused_edit", true);
            intent.putExtra("bundle_quali_quali_bean", bean);
            callback.fragment.startActivity(intent);
        }
    }
}
