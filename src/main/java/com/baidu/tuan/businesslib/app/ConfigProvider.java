package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

/**
 * Keeps the manager. The context and mapi service go to DefaultConfigService.
 */
class ConfigProvider extends DefaultConfigService {
	final ServiceManager manager;

	ConfigProvider(ServiceManager manager, Context context, MApiService mapiService) {
		super(context, mapiService);
		this.manager = manager;
	}
}
