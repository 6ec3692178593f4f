/*
 * Fills the add-plan fragment's to-do fields with the last to-do from the server. The JSON reply's
 * data.lastTodo, when non-empty, is written to mTodoEditText and to mTodoTextView, each only if
 * that view is present.
 */
package com.baidu.nuomi.sale.visit;

import android.text.TextUtils;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import org.json.JSONObject;

/**
 * 获取最后一次代办回调.
 */
class LastTodoCallback extends ApiRequest.SimpleResultCallback<String> {

    final VisitAddPlanFragment fragment;

    LastTodoCallback(final VisitAddPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        // Views are touched only while the fragment is added and has an activity, because the
        // reply can arrive after it is gone.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final JSONObject jsonResult = jsonObject.optJSONObject("data");
                if (jsonResult != null) {
                    // optString yields an empty string for a missing key, which the checks below
                    // skip, leaving both fields untouched.
                    final String temp = jsonResult.optString("lastTodo");
                    if (!TextUtils.isEmpty(temp)) {
                        if (fragment.mTodoEditText != null) {
                            fragment.mTodoEditText.setText(temp);
                        }
                    }
                    if (!TextUtils.isEmpty(temp)) {
                        if (fragment.mTodoTextView != null) {
                            fragment.mTodoTextView.setText(temp);
                        }
                    }
                }
            } catch (final Exception e) {
                // A malformed response is only logged; the fields keep their current text.
                e.printStackTrace();
                Logger.error("error in startvisit by json operation");
            }
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        super.onError(request, response);
    }

}
