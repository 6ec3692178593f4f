/*
 * Parses the raw response of the maintenance detail request into a FirmMaintainDetail and pushes
 * it into the fragment. Parsing only happens while the fragment's isSuccess flag is true.
 * MaintenanceDetailResultCallback sets that flag on success and clears it on error.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.detail.request.ContextKeyRequest;
import com.baidu.nuomi.sale.parttime.model.FirmMaintainDetail;

import org.json.JSONException;
import org.json.JSONObject;

class MaintenanceDetailRequestCallback extends ContextKeyRequest {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceDetailRequestCallback(MaintenanceStoreMaterialsFragment fragment, Context context, String service, String method) {
        super(context, service, method);
        this.fragment = fragment;
    }

    @Override
    public void onRawResponse(String rawResponse) {
        // When isSuccess is false, the raw body is ignored and the fragment keeps its previous
        // detail and view.
        if (fragment.isSuccess) {
            JSONObject dataObject = null;
            // Malformed JSON is only logged; dataObject stays null, so nothing below runs.
            try {
                JSONObject jsonObject = new JSONObject(rawResponse);
                dataObject = jsonObject.optJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (dataObject != null && !TextUtils.isEmpty(dataObject.toString())) {
                // The type token supplies the FirmMaintainDetail type to the JSON helper.
                FirmMaintainDetail maintainDetailBean = JsonUtils.fromJsonWithToken(dataObject.toString(), new MaintenanceDetailTypeToken(this));
                if (maintainDetailBean != null) {
                    // The bean is stored before updateView, so the fragment holds the same object
                    // the view was built from.
                    fragment.maintainDetailBean = maintainDetailBean;
                    fragment.updateView(maintainDetailBean);
                }
            }
        }
    }
}
