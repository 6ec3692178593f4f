/*
 * Gson type token capturing List<ContactBean> in a subclass, so parsed JSON keeps its element
 * type.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VisitContactListTypeToken extends TypeToken<List<ContactBean>> {
    VisitContactListFragment fragment;
    
    VisitContactListTypeToken(VisitContactListFragment fragment) {
        this.fragment = fragment;
    }
}
