/*
 * Completes a StartBindAction call once the binding activity returns. Request code 1 with
 * RESULT_OK is reported as success, and any other result code as a start-bind failure.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;

import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

final class StartBindResultListener implements OnActivityResultListener {

	final StartBindAction startBindAction;
	final BaseAction.AsyncCallback callback;

	StartBindResultListener(StartBindAction startBindAction, final BaseAction.AsyncCallback callback) {
		this.startBindAction = startBindAction;
		this.callback = callback;
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored and leave the callback unanswered.
		if (1 == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				callback.callback(NativeResponse.success());
			} else {
				callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_STARTBINDFAIL, "startbind failed"));
			}
		}
	}
}
