/*
 * Gson type token for a list of FirmInfo. Subclassing keeps the element type at runtime. It holds
 * the list fragment passed to it.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.qualification.model.FirmInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QualificationListTypeToken extends TypeToken<List<FirmInfo>> {
    final QualificationListFragment fragment;

    QualificationListTypeToken(QualificationListFragment fragment) {
        this.fragment = fragment;
    }
}
