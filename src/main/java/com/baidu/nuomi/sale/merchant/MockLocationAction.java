/*
 * Lets a hybrid page read the device location as a JSON string, either at once or through a
 * callback. The synchronous path reads the location the common helper already holds and serializes
 * it on the spot. The asynchronous path starts a new LocationUtil request and wraps the page
 * callback, together with a reference to this action, in a MockLocationCallback. locationToJson is
 * package-private and shared by both paths, so both produce the same JSON shape.
 */
package com.baidu.nuomi.sale.merchant;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.nuomi.sale.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MockLocationAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * With a null location only hasLocation is written, so the page gets {"hasLocation":false} and
     * must check that flag before reading any coordinates. If a put throws, the stack trace is
     * printed and whatever keys were already added are still returned.
     */
    final String locationToJson(final LocationUtil.LocationInfo location) {
        JSONObject resultJson = new JSONObject();
        if (location != null) {
            try {
                resultJson.put("hasLocation", true);
                resultJson.put("latitude", location.latitude);
                resultJson.put("longitude", location.longitude);
                resultJson.put("cityName", location.cityName);
                resultJson.put("address", location.address);
                resultJson.put("districtName", location.districtName);
                resultJson.put("provinceName", location.provinceName);
                resultJson.put("locationSuccTime", location.locationSuccTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                resultJson.put("hasLocation", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultJson.toString();
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContext, JSONObject data,
            Component component, final String reqCode) {
        LocationUtil.LocationInfo location = BUApplication.getCommonHelper().getLocation();
        String v = locationToJson(location);
        return NativeResponse.success(v);
    }

    @Override
    public void doAction(HybridContainer hybridContext, JSONObject data, AsyncCallback callback, Component component, String action) {
        MockLocationCallback lcb = new MockLocationCallback(this, callback);
        // No response is sent from this method; the page callback is only handed on inside the
        // wrapper given to the location request.
        LocationUtil.getInstance().requestLocation(lcb, false);
    }
}
