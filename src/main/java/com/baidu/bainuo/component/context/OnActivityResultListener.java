/*
 * Receives the request code, result code and result intent of an activity result.
 */
package com.baidu.bainuo.component.context;

import android.content.Intent;

public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
