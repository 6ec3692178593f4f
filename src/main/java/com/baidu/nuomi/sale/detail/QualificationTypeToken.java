/*
 * Concrete TypeToken subclass whose generic superclass lets Gson read IndustryQualification as the
 * target type at runtime.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;

class QualificationTypeToken extends TypeToken<IndustryQualification> {

    final QualificationLoadCallback owner;

    QualificationTypeToken(QualificationLoadCallback o) {
        owner = o;
    }

}
