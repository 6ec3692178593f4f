/*
 * Gson type token subclass that captures TaskCount as the target type for
 * MessageCenterLoadCallback.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.google.gson.reflect.TypeToken;

class MessageCenterTypeToken extends TypeToken<TaskCount> {
    final MessageCenterLoadCallback owner;

    MessageCenterTypeToken(MessageCenterLoadCallback owner) {
        this.owner = owner;
    }
}
