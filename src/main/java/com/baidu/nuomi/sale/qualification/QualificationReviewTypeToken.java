/*
 * Gson type token for one IndustryQualification. Subclassing keeps the type at runtime. It holds
 * the review callback that created it.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.google.gson.reflect.TypeToken;

class QualificationReviewTypeToken extends TypeToken<IndustryQualification> {
    final QualificationReviewDetailCallback callback;

    QualificationReviewTypeToken(QualificationReviewDetailCallback callback) {
        this.callback = callback;
    }
}
