/*
 * Shows at most one tracked dialog for an Activity: each show method first calls dismissDialog,
 * then stores the new dialog in the dialog field. showDialog builds an alert from a JSON message
 * and reports the pressed button through DialogOkListener or DialogCancelListener. showLoading
 * shows a progress dialog that cannot be cancelled.
 */
package com.baidu.bainuo.component.context.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.baidu.bainuo.component.context.CompWebFragment;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class DialogView implements NoProguard {

    private final static String TAG = DialogView.class.getSimpleName();
    private Activity activity;
    private Dialog dialog;

    public DialogView(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        // Nothing happens, not even clearing the field, unless CompWebFragment.checkLifecycle
        // accepts the activity.
        if (CompWebFragment.checkLifecycle(activity)) {
            try {
                // Only a progress dialog is dismissed; an alert from showDialog stays on screen,
                // although its reference is dropped below.
                if (dialog != null && dialog instanceof ProgressDialog) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
            dialog = null;
        }
    }

    public void showDialog(JSONObject msg, BaseAction.AsyncCallback callback) {
        dismissDialog();
        AlertDialog builder = new AlertDialog.Builder(activity).create();
        String title = msg.optString("title");
        String message = msg.optString("message");
        String ok = msg.optString("ok");
        String cancel = msg.optString("cancel");
        builder.setTitle(title);
        builder.setMessage(message);
        // A button is only added when its label is non-empty. For example, {"title": "T",
        // "message": "M"} gives an alert with no buttons, so no listener ever calls the callback.
        if (!TextUtils.isEmpty(ok)) {
            builder.setButton(Dialog.BUTTON_POSITIVE, ok, new DialogOkListener(
                    this, callback));
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setButton(Dialog.BUTTON_NEGATIVE, cancel,
                    new DialogCancelListener(this, callback));
        }
        builder.show();
        dialog = builder;
    }

    public void showLoading(JSONObject msg) {
        dismissDialog();
        ProgressDialog builder = new ProgressDialog(activity);
        // A null msg, or one without "message", uses the default loading text.
        builder.setMessage(null != msg ? msg.optString("message", "正在加载中，请稍候...") : "正在加载中，请稍候...");
        // Because it cannot be cancelled, it stays up until dismissDialog runs, including the call
        // at the start of the next show.
        builder.setCancelable(false);
        builder.show();
        dialog = builder;
    }

}
