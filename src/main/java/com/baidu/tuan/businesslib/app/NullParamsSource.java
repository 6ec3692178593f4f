package com.baidu.tuan.businesslib.app;

import com.baidu.tuan.framework.data.mapi.ParamsSource;

import java.util.List;

import org.apache.http.NameValuePair;

class NullParamsSource implements ParamsSource {
	final ServiceManager manager;

	NullParamsSource(ServiceManager manager) {
		this.manager = manager;
	}

	/**
	 * Always yields a null list rather than an empty one.
	 */
	@Override
	public List<NameValuePair> getParams() {
		return null;
	}
}
