/*
 * Gson type token that captures List<Message> for the message list; the fragment reference it
 * stores is not read within it.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.Message;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//匿名TypeToken
class MessageListTypeToken extends TypeToken<List<Message>> {
    final MessageListFragment fragment;

    MessageListTypeToken(MessageListFragment frg) {
        fragment = frg;
    }
}
