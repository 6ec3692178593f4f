/*
 * Gson type token for a list of DistrictArea, created by the area response handler to parse the
 * data array.
 */
package com.baidu.nuomi.sale.waithandle;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DistributeAreaTypeToken extends TypeToken<List<DistributeDealFragment.DistrictArea>> {
    DistributeAreaTypeToken(DistributeAreaResponseHandler outer) {
        super();
        this.outer = outer;
    }

    final DistributeAreaResponseHandler outer;
}
