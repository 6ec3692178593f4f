/*
 * Hands each message with code 1 to the owner's updateCtagCookie on the looper it was built with.
 * The message's obj must be the HashMap built by onCtagCookie. Other codes are ignored.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class CookieHandler extends Handler {

	final DefaultStatisticsService owner;

	CookieHandler(DefaultStatisticsService service, Looper looper) {
		super(looper);
		owner = service;
	}

	/**
	 * 在后台线程更新ctag cookie
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
				owner.updateCtagCookie(data);
				break;
			}
		}
	}
}
