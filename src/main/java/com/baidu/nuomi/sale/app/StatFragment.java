package com.baidu.nuomi.sale.app;

/**
 * 统计专用Fragment：页面显示和隐藏时上报页面统计，并提供事件统计tj()。
 */
public abstract class StatFragment extends TabStatFragment {
}
