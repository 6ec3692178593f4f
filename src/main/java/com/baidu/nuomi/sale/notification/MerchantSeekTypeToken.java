/*
 * Gson type token that captures the generic type List<FirmClue> for deserialization; the fragment
 * reference it stores is not read within it.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.notification.model.FirmClue;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//匿名TypeToken
class MerchantSeekTypeToken extends TypeToken<List<FirmClue>> {
    final MerchantSeekCooperationFragment fragment;

    MerchantSeekTypeToken(MerchantSeekCooperationFragment frg) {
        fragment = frg;
    }
}
