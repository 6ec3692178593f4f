/*
 * Hook that receives a routing Intent and returns the Intent to use.
 */
package com.baidu.bainuo.component.scheme;

import android.content.Intent;

/**
 * 改写路由的Intent。
 */
public interface SchemeInterceptor {

    Intent intentInterceptor(Intent intent);
}
