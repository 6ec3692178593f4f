/*
 * Ranks requests for network scheduling, from LOW to HIGH.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * 请求的网络优先级。
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
