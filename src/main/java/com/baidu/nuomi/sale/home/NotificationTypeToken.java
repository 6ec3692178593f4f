/*
 * Named Gson TypeToken subclass with TaskCount as its type argument, returned by
 * NotificationCallback.getTypeToken.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.sale.notification.model.TaskCount;
import com.google.gson.reflect.TypeToken;

class NotificationTypeToken extends TypeToken<TaskCount> {

    final NotificationCallback callback;

    NotificationTypeToken(NotificationCallback callback) {
        this.callback = callback;
    }
}
