/*
 * Gson type token for a single IndustryQualification. Subclassing keeps the generic type at
 * runtime. It holds the list callback that creates it.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.google.gson.reflect.TypeToken;

class QualificationDetailTypeToken extends TypeToken<IndustryQualification> {
    final QualificationListDetailCallback callback;

    QualificationDetailTypeToken(QualificationListDetailCallback callback) {
        this.callback = callback;
    }
}
