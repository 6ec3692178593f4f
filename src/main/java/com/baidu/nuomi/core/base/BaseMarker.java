package com.baidu.nuomi.core.base;

import java.io.Serializable;

/**
 * 可序列化的值对象的基类。
 */
public class BaseMarker implements Serializable {
}
