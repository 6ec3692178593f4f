/*
 * OK-button handler that DialogView.showDialog puts on an alert. It reports {"button": "ok"} to
 * the caller's async callback as a success response.
 */
package com.baidu.bainuo.component.context.view;

import android.content.DialogInterface;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final DialogView owner;
    final BaseAction.AsyncCallback callback;

    DialogOkListener(DialogView owner, BaseAction.AsyncCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JSONObject result = new JSONObject();

        try {
            result.put("button", "ok");
            this.callback.callback(NativeResponse.success(result));
        } catch (Exception e) {
            // If building or sending the success result throws, the callback receives a fail
            // response instead.
            this.callback.callback(NativeResponse.fail());
        }

    }
}
