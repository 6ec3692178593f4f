/*
 * Captures List<ApprovalItem> as a Gson type token through subclassing so approval responses can
 * be parsed into items.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ApprovalTypeToken extends TypeToken<List<ApprovalFragment.ApprovalItem>> {
    final ApprovalFragment fragment;

    ApprovalTypeToken(ApprovalFragment fragment){
        this.fragment = fragment;
    }
}
