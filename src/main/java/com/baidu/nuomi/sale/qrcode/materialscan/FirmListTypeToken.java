/*
 * Gson type token that gives the list fragment the full generic type List<FirmItem>, so firm lists
 * are parsed with their element type kept.
 */
package com.baidu.nuomi.sale.qrcode.materialscan;

import com.baidu.nuomi.sale.qrcode.materialscan.model.FirmItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FirmListTypeToken extends TypeToken<List<FirmItem>> {
    final QRMaterialFirmListFragment fragment;
    
    FirmListTypeToken(QRMaterialFirmListFragment f) {
        fragment = f;
    }
    
}
