/*
 * Gson type token subclass that captures List<FirmInfo>, so SimilarFirmCallback can parse the
 * similar-firm JSON into a typed list.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.FirmInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SimilarFirmTypeToken extends TypeToken<List<FirmInfo>> {
    final SimilarFirmCallback owner;

    SimilarFirmTypeToken(SimilarFirmCallback owner) {
        this.owner = owner;
    }
}
