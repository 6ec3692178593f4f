/*
 * Supplies no extra request parameters, because create always returns null; the stored
 * ServiceManager is not read here.
 */
package com.baidu.tuan.businesslib.app;

import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;

import java.util.List;

import org.apache.http.NameValuePair;

class NullParamsSource implements BasicParamsCreator {
	final ServiceManager manager;

	NullParamsSource(ServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public List<NameValuePair> create() {
		return null;
	}
}
