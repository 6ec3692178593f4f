package com.baidu.tuan.businesslib.app;

import android.content.Context;

import com.baidu.tuan.framework.config.base.ConfigService;
import com.baidu.tuan.framework.data.mapi.MapiService;

/**
 * Keeps the manager. The context and mapi service go to ConfigService.
 */
class ConfigProvider extends ConfigService {
	final ServiceManager manager;

	ConfigProvider(ServiceManager manager, Context context, MapiService mapiService) {
		super(context, mapiService);
		this.manager = manager;
	}
}
