/*
 * Shows a native action sheet built from the request's titleList and hands the caller's callback
 * to the dialog. Empty entries are dropped; if none remain, or if parsing throws, the callback
 * receives an illegal-arguments failure. The shown dialog is tied to the container's lifecycle so
 * that it is dismissed when the container is destroyed.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.widget.ActionSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowActionSheetDialogAction extends BaseAction {

    @Override
    public void doAction(final HybridContainer hybridContainer, JSONObject jsonObject,
                         final AsyncCallback callback, Component component, String s) {
        try {
            // getJSONArray throws when titleList is missing or is not an array; the catch below
            // turns that into the params-error failure.
            JSONArray titleList = jsonObject.getJSONArray("titleList");
            // Defaults to -1 when absent and is passed to the dialog unchanged. It indexes the
            // filtered list, so for ["a","","b"] the list becomes ["a","b"] and index 2 in the raw
            // array refers to position 1.
            int stressIndex = jsonObject.optInt("stressIndex", -1);
            ArrayList<String> list = new ArrayList<String>();
            int length = titleList.length();
            for (int j = 0; j < length; j++) {
                String item = titleList.getString(j);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }

            if (list.size() == 0) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "params error"));
            } else {
                // With a null container or a failed lifecycle check, no dialog is shown and the
                // callback is never called.
                if (hybridContainer != null && hybridContainer.checkLifecycle()) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(hybridContainer, callback, list, stressIndex);
                    dialog.show();
                    //当webContainer销毁时销毁dialog
                    hybridContainer.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                        @Override
                        public void onDestroy() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "params error"));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
