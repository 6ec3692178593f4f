/*
 * Adds the client's common parameters to a request, then signs the full parameter set and stores
 * the signature back in the request before the superclass handles it.
 */
package com.baidu.nuomi.sale.app;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.common.network.DeviceUtils;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.http.HttpListener.RequestListener;
import com.baidu.tuan.core.util.SignTool;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求拦截
 * 
 */
class RequestParamsInterceptor extends RequestListener {
    final BUApplication application;

    RequestParamsInterceptor(BUApplication application) {
        this.application = application;
    }

    @Override
    public Void handleRequest(HttpRequest request) {
        addCommonParams(request);
        return super.handleRequest(request);
    }

    private void addCommonParams(HttpRequest request) {
        PackageInfo packageInfo = PackageUtil.getPackageInfo(application.getApplicationContext());

        request.addParam("client", "android");
        request.addParam("appver", packageInfo.versionName);
        request.addParam("apiver", "1.1.0");
        request.addParam("osver", String.valueOf(Build.VERSION.SDK_INT));
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            request.addParam("model", model);
        }
        // Channel and gzip come from manifest meta-data and are sent as their string forms.
        request.addParam("channel", PackageUtil.getMetaData(application.getApplicationContext(), "BaiduMobAd_CHANNEL").second.toString());
        request.addParam("gzip", PackageUtil.getMetaData(application.getApplicationContext(), "custom_gzip").second.toString());
        request.addParam("udid", DeviceUtils.getImei());

        // Any sign left from an earlier pass is removed first, so the old signature is not itself
        // part of what gets signed.
        if(request.getParams().containsKey("sign")){
            request.getParams().remove("sign");
        }
        // Values are converted with String.valueOf, so raw objects added elsewhere are signed as
        // their string forms.
        List<NameValuePair> signed = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> param : request.getParams().entrySet()) {
            signed.add(new BasicNameValuePair(param.getKey(), String.valueOf(param.getValue())));
        }
        SignTool.sign(signed);
        // The signature is read as the last pair in the list after SignTool.sign, which relies on
        // sign appending it there. Its name and value are then copied into the request.
        NameValuePair sign = signed.get(signed.size() - 1);
        request.getParams().put(sign.getName(), sign.getValue());
    }
}
