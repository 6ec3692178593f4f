/*
 * Concrete TypeToken subclass whose generic superclass lets Gson recover the FirmBelongInfo type
 * at runtime.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

class FirmBelongTypeToken extends TypeToken<FirmBelongDetailFragment.FirmBelongInfo> {

    final FirmBelongLoadCallback owner;

    FirmBelongTypeToken(FirmBelongLoadCallback o) {
        owner = o;
    }

}
