/*
 * Anonymous-style TypeToken subclass that captures List<PicItem> as a generic type, so
 * JsonUtils.parsePicItemList can pass it to Gson.
 */
package com.baidu.nuomi.sale.common.util;

import com.baidu.nuomi.sale.detail.PicItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class PicItemListTypeToken extends TypeToken<List<PicItem>> {
}
