/*
 * Captures the generic FirmMaintainDetail type for Gson and holds the request callback that
 * created it.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.parttime.model.FirmMaintainDetail;
import com.google.gson.reflect.TypeToken;

class MaintenanceDetailTypeToken extends TypeToken<FirmMaintainDetail> {
    final MaintenanceDetailRequestCallback outer;

    MaintenanceDetailTypeToken(MaintenanceDetailRequestCallback outer) {
        this.outer = outer;
    }
}
