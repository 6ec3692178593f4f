/*
 * Fetches a domain-to-IP table from a remote DNS endpoint and, when configuration names a test
 * domain and path, installs an override for that domain in the DnsClient. refreshDns clears
 * earlier results and any override, aborts a pending request, starts a new GET and listens for
 * changes to the test-domain key. The response arrives through onRequestFinish, is parsed into
 * resolvedHosts and is then checked against the test settings. refresh and config changes both
 * call refreshDns, so each call replaces the previous lookup.
 */
package com.baidu.tuan.app.refresh.dns;

import android.text.TextUtils;

import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.cache.mapi.DnsClient;
import com.baidu.tuan.app.refresh.Refreshable;
import com.baidu.tuan.util.Logger;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResolver implements ConfigChangeListener, DnsCallback, Refreshable {

    // 域名到 IP 的解析结果
    private Map<String, String> resolvedHosts = new HashMap<String, String>();

    private DnsClient dnsClient;
    /**
     * Source of the dnsr_test_domain and dnsr_test_path settings, and the service this resolver
     * registers with for changes to the test-domain key.
     */
    private ConfigService refreshCallback;

    /**
     * Kept so that a later refresh or stopRefresh can abort it; it is not cleared when the request
     * finishes.
     */
    private MApiRequest currentRequest;

    public DnsResolver(DnsClient dnsClient, ConfigService refreshCallback) {
        this.dnsClient = dnsClient;
        this.refreshCallback = refreshCallback;
    }

    public void refreshDns() {
        // Old results are dropped before the new request is sent, so until it completes the table
        // is empty and no override is active.
        resolvedHosts.clear();

        // 清除 DNS 替换表
        dnsClient.setDnsOverride((Map) null, (Refreshable) null);

        // 取消前一个远程请求(如果有)
        if (currentRequest != null) {
            dnsClient.abort(currentRequest, this, true);
        }

        // 创建新的远程请求
        currentRequest = BasicMApiRequest.mapiGet(
                "https://dns.example/remotedns?pid=YOUR_PID&type=all&rettype=json",
                CacheType.DISABLED, null);

        // 开始远程请求
        dnsClient.exec(currentRequest, this);

        // 为测试域名设置回调
        refreshCallback.addListener("dnsr_test_domain", this);

    }

    /**
     * Aborts the pending request and unregisters from config changes; resolvedHosts and any
     * override already installed stay as they are.
     */
    public void stopRefresh() {
        if (currentRequest != null) {
            dnsClient.abort(currentRequest, this, true);
        }

        // 取消测试域名的回调
        refreshCallback.removeListener("dnsr_test_domain", this);
    }

    /**
     * Expects an array of objects, each mapping one domain to a list of entries that hold ip and
     * prio, and stores one chosen IP per domain.
     */
    private void parseResolutions(JSONArray dnsList) {
        try {
            for (int i = 0; i < dnsList.length(); i++) {
                JSONObject dnsObj = (JSONObject) dnsList.get(i);
                // Empty objects are skipped; otherwise only the first key is read, so any further
                // domains in the same object are ignored.
                if (!dnsObj.keys().hasNext()) {
                    continue;
                }

                String domain = dnsObj.keys().next();

                JSONArray ips = dnsObj.getJSONArray(domain);

                // A prio of 0 wins at once, and a missing prio reads as 0; otherwise the first
                // entry is taken and replaced only by a strictly lower prio, so prios 3, 1, 2 pick
                // the entry with 1.
                int preTop = -1;
                String ip = null;
                for (int j = 0; j < ips.length(); ++j) {
                    JSONObject ipObj = ips.getJSONObject(j);
                    int ipTop = ipObj.optInt("prio");
                    if (ipTop == 0) {
                        ip = ipObj.getString("ip");
                        break;
                    }

                    if (ip == null || ipTop < preTop) {
                        ip = ipObj.getString("ip");
                        preTop = ipTop;
                    }
                }

                // An empty IP list stores null for the domain, and the isEmpty check below treats
                // that as unresolved.
                resolvedHosts.put(domain, ip);
            }
        } catch (Exception e) {
            // A malformed entry stops parsing of the rest of the list, but domains already stored
            // are kept and the test-domain check still runs.
            Logger.warn("dnsr", "set resolution fail", e);
        }

        // 检查测试域名
        String testDomain = refreshCallback.getString("dnsr_test_domain", (String) null);
        String testPath = refreshCallback.getString("dnsr_test_path", (String) null);
        if (!TextUtils.isEmpty(testDomain) && !TextUtils.isEmpty(testPath)) {
            String ip = resolvedHosts.get(testDomain);
            if (!TextUtils.isEmpty(ip)) {
                Map<String, Map<String, Object>> template = new HashMap<String, Map<String, Object>>();
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("ip", ip);
                item.put("path", testPath);
                template.put(testDomain, item);
                dnsClient.setDnsOverride(template, this);
            }
        }
    }

    /**
     * The four request callbacks only narrow the generic types; start and progress are ignored.
     */
    @Override
    public void onRequestFailed(Request request, Response result) {
        onFailed((MApiRequest) request, (MApiResponse) result);
    }

    @Override
    public void onRequestFinish(Request request, Response result) {
        onFinish((MApiRequest) request, (MApiResponse) result);
    }

    @Override
    public void onRequestProgress(Request request, int offset, int total) {
        onProgress((MApiRequest) request, offset, total);
    }

    @Override
    public void onRequestStart(Request request) {
        onStart((MApiRequest) request);
    }

    public void onStart(MApiRequest request) {

    }

    public void onProgress(MApiRequest request, int offset, int total) {

    }

    /**
     * Only a String result is parsed, and its root must hold a data array; on a JSON error the map
     * stays as refreshDns left it, and the raw result is logged either way.
     */
    public void onFinish(MApiRequest request, MApiResponse response) {
        if (response.result() instanceof String) {
            String result = (String) response.result();

            try {
                JSONObject resultRoot = new JSONObject(result);
                JSONArray data = resultRoot.getJSONArray("data");
                parseResolutions(data);
            } catch (JSONException e) {
                Logger.warn("dnsr", "result from " + request + " is not a json object", e);
            }
            
            Logger.debug("dnsr", "       result: " + result);
        } else {
            Logger.warn("dnsr", "result from " + request + " is not a string");
        }
    }

    /**
     * A failure only logs, so the table stays empty after the clear in refreshDns.
     */
    public void onFailed(MApiRequest request, MApiResponse response) {
        Logger.warn("dnsr", "fail to refresh dnsr from " + request);
    }

    @Override
    public void refresh() {
        refreshDns();
    }

    /**
     * Any notified change re-fetches the whole table, ignoring the key and values passed in.
     */
    @Override
    public void onConfigChange(String s, JsonElement jsonElement, JsonElement jsonElement2) {
        refreshDns();
    }
}
