/*
 * Gson type token that captures List<Message> for the process center list; the fragment reference
 * it stores is not read within it.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.Message;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//匿名TypeToken
class ProcessCenterTypeToken extends TypeToken<List<Message>> {
    final ProcessCenterFragment fragment;

    ProcessCenterTypeToken(ProcessCenterFragment frg) {
        fragment = frg;
    }
}
