/*
 * Builds the shared request parameters handed out through BasicParamsCreator: client type, app and
 * API versions, OS level, device model, install channel, gzip flag and device id. Channel and gzip
 * come from manifest meta-data, and udid comes from DeviceUtils, so DeviceUtils.init must have run
 * before create is called.
 */
package com.baidu.nuomi.sale.common.network;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonRequestParams implements BasicParamsCreator {
    @Override
    public List<NameValuePair> create() {
        BDApplication context = BUApplication.getInstance();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("client", "android"));
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        // appver is the versionName taken from the installed package info.
        params.add(new BasicNameValuePair("appver", packageInfo.versionName));
        params.add(new BasicNameValuePair("apiver", "1.1.0"));
        // osver is the numeric API level, for example "23", not the release name.
        params.add(new BasicNameValuePair("osver", String.valueOf(Build.VERSION.SDK_INT)));
        String buildDevice = Build.MANUFACTURER + " " + Build.MODEL;
        if (!TextUtils.isEmpty(buildDevice)) {
            params.add(new BasicNameValuePair("model", buildDevice));
        }
        // getMetaData returns a pair, and its second element is sent as text.
        params.add(new BasicNameValuePair("channel", PackageUtil.getMetaData(context, "BaiduMobAd_CHANNEL").second
                .toString()));
        // 判断是否支持压缩
        params.add(new BasicNameValuePair("gzip", PackageUtil.getMetaData(context, "custom_gzip").second.toString()));
        params.add(new BasicNameValuePair("udid", DeviceUtils.getImei()));
        return params;
    }
}
