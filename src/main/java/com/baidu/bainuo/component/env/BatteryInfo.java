/*
 * Carries battery level, status and voltage as a Gson bean; toString emits its JSON and fromJson
 * parses it back, returning null for null input or text Gson cannot parse.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import com.google.gson.Gson;

public class BatteryInfo implements KeepAttr {
    public int batteryLevel;
    public int batteryStatus;
    public int batteryVoltage;

    public BatteryInfo() {
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static BatteryInfo fromJson(String json) {
        if (json != null) {
            try {
                return (new Gson()).fromJson(json, BatteryInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
