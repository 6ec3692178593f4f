/*
 * Gson type token that lets restoreContacts parse the "temp_contacts" JSON into a HashSet of
 * ContactBean.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

class ContactSetToken extends TypeToken<HashSet<ContactBean>> {
    final ContactInfoViews owner;

    ContactSetToken(ContactInfoViews owner) {
        this.owner = owner;
    }
}
