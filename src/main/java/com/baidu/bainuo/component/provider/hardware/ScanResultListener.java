/*
 * Receives the scanner activity's result and answers the pending callback of a ScanQRCodeAction.
 * It reports success with the scanned content, or failure on cancel or on any non-OK result. Each
 * handled path then clears pendingCallback, so a new scan can start.
 */
package com.baidu.bainuo.component.provider.hardware;

import android.content.Intent;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanResultListener implements OnActivityResultListener {

    final ScanQRCodeAction action;
    final HybridContainer container;

    ScanResultListener(ScanQRCodeAction action, HybridContainer container) {
        this.action = action;
        this.container = container;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 5 is handled; any other code is ignored and the pending callback
            // is left as it was.
            case 5://SCANNER_REQUEST
                // A null Intent is treated as a cancel, whatever the resultCode.
                if (data == null) {//扫码被取消
                    action.pendingCallback.callback(NativeResponse.fail(ErrorCode.CODE_QRCODE_FAIL, "cancel"));
                    action.pendingCallback = null;
                } else if (-1 == resultCode) {//-1 == RESULT_OK
                    // The scanned text is returned under "content". If the extra is missing,
                    // org.json's put with null leaves the key out, so the data is an empty object.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("content", data.getStringExtra("content"));
                    } catch (JSONException e) {
                    }
                    action.pendingCallback.callback(NativeResponse.success(json));
                    action.pendingCallback = null;
                } else {
                    action.pendingCallback.callback(NativeResponse.fail(ErrorCode.CODE_QRCODE_FAIL, "scan qrcode failed"));
                    action.pendingCallback = null;
                }
                break;
        }
    }
}
