/*
 * Starts the qualification add screen, passing the owner's firm ID, a true refused-edit flag and
 * the parsed qualification as extras.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;

class QualificationOpenRunnable implements Runnable {

    final QualificationLoadCallback owner;
    final IndustryQualification qualification;

    QualificationOpenRunnable(QualificationLoadCallback o, IndustryQualification q) {
        owner = o;
        qualification = q;
    }

    @Override
    public void run() {
        // A null parse result or a detached fragment starts nothing, because
        // Fragment.startActivity requires the fragment to be attached.
        if (qualification != null && owner.fragment.isAdded()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://qualificationadd"));
            intent.putExtra("firm_id", owner.firmId);
            intent.putExtra("bundle_quali_add_type_refused_edit", true);
            intent.putExtra("bundle_quali_quali_bean", qualification);
            owner.fragment.startActivity(intent);
        }
    }

}
