/*
 * Wraps the location action provider. The "remapNuomiCity" flag is read once at construction. A
 * config loader for "location" is registered that calls `getLocationForConfigService`
 * reflectively, and `execSync` runs every time the "location" value is loaded. With the flag on, a
 * successful `getLocation` whose city type is Map is run through `LocationResolver`. A hit is
 * stored in config and returned; a miss clears the location and selected city. Asynchronous calls
 * are then wrapped in `CityTypeCheckCallback`, and `watchLocation` is started with
 * `CityLocationCallback`.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfig;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.LocationResolver;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class RemapNuomiCityCodeLocationProvider extends ActionProviderProxy {
    /**
     * Read once, so later changes to the config flag do not affect this instance.
     */
    private boolean remapEnabled;

    public RemapNuomiCityCodeLocationProvider(ActionProvider provider) {
        super(provider);
        remapEnabled = ServiceRegistry.getInstance().getConfigService().getBooleanValue("remapNuomiCity");
        registerLocationConfig(provider);
        watchLocationIfEnabled(provider);
    }

    private void registerLocationConfig(ActionProvider provider) {
        try {
            if (provider.getAction("getLocation") != null) {
                // Looked up by name through reflection, so the method must stay public with this
                // name and no parameters; a failed lookup is only printed.
                Method getter = getClass().getMethod("getLocationForConfigService");
                ServiceRegistry.getInstance().getConfigService()
                        .registerValueLoader("location", new CompConfig.LocationConfigCallback(this, getter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void watchLocationIfEnabled(ActionProvider provider) {
        //try watching location change
        try {
            if (remapEnabled) {
                if (provider.getAction("watchLocation") != null) {
                    // One synchronous lookup first, which through the `execSync` override can
                    // store a resolved location in config before watching starts.
                    execSync(null, "getLocation", null, null, null);
                    // `super.exec` bypasses this class's `exec`, so the watch callback is not
                    // wrapped in `CityTypeCheckCallback`.
                    super.exec(null, "watchLocation", null, null, null,
                            new CityLocationCallback(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAction(String name, BaseAction action) {
        super.setAction(name, action);
        if ("getLocation".equals(name)) {
            // Repeats the registration or watch when the action arrives after construction.
            registerLocationConfig(provider);
        } else if ("watchLocation".equals(name)) {
            watchLocationIfEnabled(provider);
        }
    }

    public DcpsLocation getLocationForConfigService() {
        // Goes through this class's `execSync`, so remapping applies. Returns null on a non-zero
        // errno or a parse failure.
        NativeResponse response = execSync(null, "getLocation", null, null, null);
        try {
            return parseLocation(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject args, Component component, String pageName) {
        NativeResponse response = super.execSync(container, actionName, args, component, pageName);
        if ("getLocation".equals(actionName) && remapEnabled) {
            if (response.getErrno() == 0) {
                DcpsLocation origin = parseLocation(response);
                // Only remaps when a location or a selected city is present.
                if (origin != null && (!origin.isLocationEmpty() || !origin.isSelectCityEmpty())) {
                    if (origin.getCityType() == DcpsLocation.CityType.Map) {
                        DcpsLocation resolved = LocationResolver.getCurrentLocation(origin);
                        // No resolved city: both location city and selected city are cleared, and
                        // the cleared origin's text replaces the data while keeping errno, errmsg
                        // and return type.
                        if (resolved == null) {
                            origin.clearLocationCity();
                            //no mapped city, clear selected city as well.
                            origin.setSelectCity(null, null, null, null);
                            response = new NativeResponse(response.getErrno(), response.getErrmsg(), origin.toString(), response.getRetType());
                        } else {
                            // A clone is stored in config, while the response is built from
                            // `resolved` itself.
                            ServiceRegistry.getInstance().getConfigService().setValue("location", resolved.clone());
                            response = new NativeResponse(response.getErrno(), response.getErrmsg(), resolved.toString(), response.getRetType());
                        }
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void exec(HybridContainer container, String actionName, JSONObject args, Component component, String pageName, BaseAction.AsyncCallback callback) {
        if (!remapEnabled) {
            super.exec(container, actionName, args, component, pageName, callback);
        } else {
            super.exec(container, actionName, args, component, pageName,
                    new CityTypeCheckCallback(this, actionName, callback));
        }
    }

    /**
     * Unlike the account parser, `getString` is used, so a missing "data" field throws and is
     * caught; it also returns null for any non-zero errno.
     */
    static DcpsLocation parseLocation(NativeResponse response) {
        DcpsLocation location = null;
        if (response.getErrno() != 0) {
            return null;
        }
        try {
            Object responseData = response.getData();
            if (DcpsLocation.class.isInstance(responseData)) {
                location = (DcpsLocation) responseData;
            } else {
                JSONObject json = response.toJson();
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    String dataStr = json.getString("data");
                    data = new JSONObject(dataStr);
                }
                location = new DcpsLocation(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            location = null;
        }
        return location;
    }
}
