package com.baidu.bainuo.component.scheme;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.context.loader.PageMappingHolder;
import com.baidu.bainuo.component.context.loader.mapping.PageMapping;
import com.baidu.bainuo.component.context.loader.mapping.PageMappingEntry;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 管理scheme对应的页面
 * <p/>
 * 此类不是线程安全的
 */
public final class SchemeRouter {

    /**
     * 最新浏览界面的记录（时间-> 路由项）
     */
    private ArrayList history = new ArrayList(5);
    /**
     * The router's own scheme; only URIs with exactly this scheme get a target class.
     */
    private String scheme;

    /**
     * host映射表
     */
    private HashMap hostMappings;

    @Deprecated
    private SchemeInterceptor interceptor;

    /**
     * When set, its Intent replaces the one passed to resolveIntentWithProvider.
     */
    private IntentProvider intentProvider;

    public SchemeRouter(String schemeValue) {
        scheme = schemeValue;
    }

    /**
     * 增加Host的映射表，如果入参本身非法，则忽略之。
     *
     * @param host   原始的host。
     * @param mapped 映射的host。
     */
    public final void addHostMapping(String host, String mapped) {
        // Null arguments are ignored, and the map is created lazily on the first valid mapping. A
        // host added again overwrites its earlier mapping.
        if (host != null && mapped != null) {
            if (null == hostMappings) {
                hostMappings = new HashMap();
            }
            hostMappings.put(host, mapped);
        }
    }

    /**
     * @param i default is null
     */
    @Deprecated
    public final void setInterceptor(SchemeInterceptor i) {
        // A null argument is ignored, so an interceptor once set cannot be removed through this
        // method.
        if (i != null) {
            interceptor = i;
        }
    }

    public final void setIntentProvider(IntentProvider provider) {

        // A null argument is ignored, so a provider once set stays in place.
        if (provider != null) {
            intentProvider = provider;
        }
    }

    @Deprecated
    public final Intent resolveIntent(Intent in) {
        // 替换host映射
        Uri data = in.getData();
        if (data != null) {
            String oldUri = data.toString();

            // 非默认scheme时，将bainuo://component/xxx转换为当前scheme
            if (!"bainuo".equals(scheme) && "component".equals(data.getHost()) && "bainuo".equals(data.getScheme())) {
                oldUri = oldUri.replaceFirst("bainuo", scheme);
            }

            //if host 映射存在则替换之
            String newUri = hostMappings != null && hostMappings.containsKey(data.getHost()) ? oldUri.replaceFirst(data.getHost(), (String) hostMappings.get(data.getHost())) : oldUri;
            in.setData(Uri.parse(newUri));
        }
        if (interceptor != null) {
            in = interceptor.intentInterceptor(in);
        }
        // If the interceptor returns null, null is returned and nothing is recorded.
        return in != null ? recordAndRoute(in) : in;
    }

    public final Intent resolveIntentWithProvider(Intent intent) {
        // 替换host映射
        Uri data = intent.getData();
        if (data != null) {
            String oldUri = data.toString();

            // 非默认scheme时，将bainuo://component/xxx转换为当前scheme
            if (!"bainuo".equals(scheme) && "component".equals(data.getHost()) && "bainuo".equals(data.getScheme())) {
                oldUri = oldUri.replaceFirst("bainuo", scheme);
            }
            //if host 映射存在则替换之
            String newUri = hostMappings != null && hostMappings.containsKey(data.getHost()) ? oldUri.replaceFirst(data.getHost(), (String) hostMappings.get(data.getHost())) : oldUri;
            intent.setData(Uri.parse(newUri));
        }

        Intent result = intent;
        if (intentProvider != null) {

            // provide() takes no arguments, so when a provider is set the rewritten intent is
            // dropped and only the provider's Intent is recorded and routed.
            result = intentProvider.provide();
        }

        return result != null ? recordAndRoute(result) : result;
    }

    private Intent recordAndRoute(Intent intent) {

        // 替换原始Intent中的ACTIVITY为自己的Activity
        // 记录进行浏览界面的scheme
        Date date = new Date(System.currentTimeMillis());
        String label = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date);
        String url = intent.getDataString();
        // An explicit intent with no data is recorded by its component's short string; with
        // neither, it is recorded as "Unknown Page".
        if (null == url && null != intent.getComponent()) {
            url = intent.getComponent().toShortString();
        }
        if (null == url) {
            url = "Unknown Page";
        }
        // The oldest entry (the last one) is removed before inserting at index 0, which keeps at
        // most five entries, newest first.
        if (history.size() > 4) {
            history.remove(history.size() - 1);
        }
        history.add(0, "(" + label + ") -> " + url);
        Uri data = intent.getData();


        // The scheme comparison is exact and case-sensitive, while the host is lowercased before
        // lookup.
        if (data != null && data.getScheme() != null && scheme.equals(data.getScheme())) {
            // 仅处理scheme 相同的
            PageMappingHolder holder = ServiceRegistry.getInstance().getMappingManager();
            if (null != holder) {
                PageMapping pageMapping = holder.getPageMapping();
                if (null != pageMapping) {
                    // 设置类名
                    String host = data.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        host = host.toLowerCase();

                        PageMappingEntry entry = pageMapping.getEntry(host);
                        if (null == entry) {
                            // An unknown host is only logged, and the intent comes back without
                            // its class changed.
                            Log.w("loader", "host (" + host + ") Can't find the page in mapping.");
                        } else {
                            Class defClass = pageMapping.defaultClass;
                            // An entry without its own target class falls back to the mapping's
                            // default class.
                            Class cls = null != entry.targetClass ? entry.targetClass : defClass;
                            // setClass makes the intent explicit, built against the context
                            // returned by EnvManager.
                            intent.setClass(EnvManager.getContext(), cls);
                        }
                    }
                }
            }
        }

        return intent;
    }

    /**
     * 路由记录
     *
     * @return
     */
    public final ArrayList getHistory() {
        // Returns the live list itself, so changes made by the caller alter the router's history.
        return this.history;
    }

}
