/*
 * Supplies a replacement Intent that SchemeRouter routes instead of the incoming one.
 */
package com.baidu.bainuo.component.scheme;

import android.content.Intent;

public interface IntentProvider {

	Intent provide();
}
