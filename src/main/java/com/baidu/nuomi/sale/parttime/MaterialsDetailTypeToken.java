/*
 * Captures the generic type List of MaterialItem for Gson deserialization and keeps the detail
 * fragment it was built with.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.parttime.model.MaterialItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MaterialsDetailTypeToken extends TypeToken<List<MaterialItem>> {
	final MaterialsDetailFragment fragment;

	MaterialsDetailTypeToken(MaterialsDetailFragment fragment) {
		this.fragment = fragment;
	}
}
