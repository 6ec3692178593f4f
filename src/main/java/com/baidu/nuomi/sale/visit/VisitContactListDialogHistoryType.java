/*
 * Gson type token that captures List<ContactBean> in a subclass, so a JSON array can be read back
 * with its element type intact.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VisitContactListDialogHistoryType extends TypeToken<List<ContactBean>> {
    VisitContactListDialogFragment dialogFragment;
    
    VisitContactListDialogHistoryType(VisitContactListDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
}
