package com.baidu.bainuo.component.utils;

/**
 * 标记需要保留（反射创建或供JS调用）的类。
 */
public interface NoProguard {
}
