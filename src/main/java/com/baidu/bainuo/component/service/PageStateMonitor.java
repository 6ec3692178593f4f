/*
 * Listener contract that receives the context, component id and page name when a component page
 * starts and when it stops.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;

/**
 * 组件页面开始和结束的通知。
 */
public interface PageStateMonitor {

    void onPageStart(Context context, String compId, String page);

    void onPageStop(Context context, String compId, String page);
}
