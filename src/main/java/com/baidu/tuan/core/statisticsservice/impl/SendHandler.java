/*
 * Runs each message on its looper and ignores all of them once the service is closed. Code 2
 * pushes a StatData record unless the cache is full, code 1 calls flush, and code 3 sets upload
 * state 3.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.statisticsservice.bean.StatData;

class SendHandler extends Handler {

	final DefaultStatisticsService owner;

	SendHandler(DefaultStatisticsService service, Looper looper) {
		super(looper);
		owner = service;
	}

	/**
	 * 处理flush、缓存log和关闭服务的消息，缓存log后通知上传线程
	 */
	@Override
	public void handleMessage(Message msg) {
		if (owner.closed) {
			return;
		}
		switch (msg.what) {
			case 1: {
				owner.flush();
				break;
			}
			case 2: {
				StatData data = (StatData) msg.obj;
				int count = owner.cacheHelper.count();
				// full
				if (count >= owner.maxCacheCount) break;
				if (owner.cacheHelper.push(data) >= 0) {
					owner.taskQueue.setState(1);
					// Only the first record into an empty cache schedules the delayed flush, so at
					// most one flush message is pending.
					if (count == 0) {
						removeMessages(1);
						sendEmptyMessageDelayed(1, owner.flushInterval);
					}
				}
				break;
			}
			case 3: {
				owner.taskQueue.setState(3);
				break;
			}
		}
	}
}
