/*
 * Extends the parent config service with a local key/value store kept beside the server config.
 * Values set here notify per-key local listeners, and keys with a registered loader are recomputed
 * on every read. refresh runs two steps that share a two-count latch: resolving a cached city code
 * into selectedCityCode when needed, and fetching the sidList. Only when both have counted down
 * does a background thread run the parent refresh and serve listeners queued in the meantime. The
 * config request carries the stored sidList and the version of each valid, verified component, and
 * the response is rewritten before the parent parses it.
 */
package com.baidu.bainuo.component.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.ComponentManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.ComponentIntegrity;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.LocationResolver;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiResponse;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CompConfigService extends DefaultConfigService implements CompConfig {

    /**
     * Local values set through setValue, kept apart from the server config the parent holds; a
     * stored value may be null.
     */
    private final HashMap values;//维护key对应的值
    /**
     * Maps each key to an ArrayList of LocalConfigChangedListener; each list is locked while it is
     * changed or walked.
     */
    private final HashMap localListeners;//维护本地监听器
    /**
     * Maps a key to the LocationConfigCallback whose getValue supplies that key's value on every
     * read, taking precedence over values.
     */
    private final Map valueLoaders;//维护封装处理的逻辑器
    private EnvType envType;
    /**
     * Set from the start of refresh(boolean) until both latch counts are in; while set, plain
     * refreshes are dropped and refresh(listener) queues its listener.
     */
    private boolean refreshing;
    private Context context;
    /**
     * Listeners queued during a refresh; package-visible so RefreshNotifyThread can drain it, and
     * guarded by its own monitor.
     */
    ArrayList refreshListeners = new ArrayList();

    public CompConfigService(Context ctx, MApiService mapiService, EnvType env) {
        super(ctx, mapiService);
        envType = env;
        this.context = ctx;
        values = new HashMap();
        localListeners = new HashMap();
        valueLoaders = new HashMap();
    }

    @Override
    protected final File getConfigDir() {
        // A plain file at this path is deleted so mkdir can create the folder; deleting a path
        // that does not exist does nothing.
        File localDir = new File(this.context.getFilesDir(), "compconfig");
        if (!localDir.isDirectory()) {
            localDir.delete();
            localDir.mkdir();
        }
        return localDir;
    }

    /**
     * 创建getconfig的请求 业务接口
     */
    @Override
    protected final MApiRequest buildConfigRequest() {
        HashMap params = new HashMap();
        // The config endpoint is the environment host followed by its config path.
        String host = envType.getHost() + envType.getConfigPath();

        params.put("version", EnvManager.getVersionName());
        params.put("logpage", "nopage");
        params.put("bnjsv", "2.4");

        // 读取sp中的sidList
        String sidList = EnvManager.getContext()
                .getSharedPreferences("comps", Context.MODE_PRIVATE)
                .getString("sidList", "");

        // The sidList saved by SidListResponseHandler goes along, empty when none has been stored
        // yet, so a request built before the first sidList fetch completes sends no list.
        params.put("sidList", sidList);

        // 添加component数据
        ComponentManager compMgr = ServiceRegistry.getInstance().getCompManager();

        long begin = SystemClock.elapsedRealtime();
        if ((compMgr != null)) {
            List<Component> comps = compMgr.listComponents();
            if (comps != null) {
                for (Component comp : comps) {
                    // Null or invalid components are skipped, and a component is reported only
                    // when its integrity check passes; each id becomes its own parameter with the
                    // version as value, so a repeated id keeps the last version.
                    if (comp == null || !comp.validate()) continue;
                    if (ComponentIntegrity.verifyComponent(comp)) {
                        params.put(comp.getID(), comp.getVersion());
                    }
                }
            }
        }
        if (EnvManager.isLogEnabled()) {
            Log.d("comp_config", "compconfig refresh createReq elapse" + (SystemClock.elapsedRealtime() - begin) + "ms");
        }

        return BasicMApiRequest.mapiPost(host, null, params);
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        return super.getBoolean(key, defaultValue);
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return super.getInt(key, defaultValue);
    }

    @Override
    public final double getDouble(String key, double defaultValue) {
        return super.getDouble(key, defaultValue);
    }

    @Override
    public final String getString(String key, String defaultValue) {
        return super.getString(key, defaultValue);
    }

    @Override
    public final JsonObject getJsonObject(String key) {
        return super.getJsonObject(key);
    }

    @Override
    public final Object getObject(String key, Class cls) {
        return super.getObject(key, cls);
    }

    @Override
    public final JsonObject dump() {
        return super.dump();
    }

    @Override
    public final void refresh() {
        // A plain refresh is the non-forcing case, so it is dropped while another refresh is
        // running.
        refresh(false);
    }

    @Override
    public final void refresh(boolean downloadBundle) {
        // A forced refresh starts even while one is running; it gets its own latch, so the two
        // cycles finish independently and each one's end clears refreshing.
        if (refreshing && !downloadBundle) return;
        refreshing = true;
        // Two counts, one for the city step and one for the sidList request; for example the city
        // step may count 2 to 1 at once, and the sidList callback later takes it from 1 to 0 and
        // finishes the refresh.
        CountDownLatch signal = new CountDownLatch(2);
        // The cached city code is resolved only when no city is selected yet and the remap flag is
        // true; otherwise the city step counts down right away.
        if (TextUtils.isEmpty(getStringValue("selectedCityCode"))
                && getBooleanValue("remapNuomiCity")) {

            String cachedCityId = getStringValue("selectedCityCodeCached");
            if (!TextUtils.isEmpty(cachedCityId)) {

                // Resolution is asynchronous; CachedCityCallback stores the result and takes the
                // city count.
                LocationResolver.resolveCityCode(cachedCityId, new CachedCityCallback(this, signal, downloadBundle));
            } else {
                countDownAndFinish(signal, downloadBundle);
            }
        } else {
            countDownAndFinish(signal, downloadBundle);
        }

        // 刷新sidList
        String host = envType.getHost();
        // RefreshDoneCallback takes the sidList count, and SidListResponseHandler calls it on both
        // success and failure, so a failed request still counts down.
        CompConfigService.RefreshCallback callback = new RefreshDoneCallback(this, signal, downloadBundle);
        // Cache is disabled so the sidList comes from the server and not from a cached reply.
        MApiRequest sidListRequest = BasicMApiRequest.mapiGet(host + "/dcpsserver/common/sidlist",
                CacheType.DISABLED, null);

        MApiService svc = ServiceRegistry.getInstance().getMApiService();
        svc.exec(sidListRequest, new SidListResponseHandler(this, callback));

    }

    @Override
    public final synchronized void refresh(ConfigService.RefreshListener listener) {
        // During a refresh the listener is queued once, duplicates ignored, and
        // RefreshNotifyThread hands it to the parent refresh after the cycle ends.
        if (refreshing) {
            synchronized(refreshListeners) {
                if (!refreshListeners.contains(listener))
                    refreshListeners.add(listener);
            }
        } else {
            super.refresh(listener);
        }
    }

    // 绕过本类的重写，直接调用父类的刷新
    void refreshBySuper(ConfigService.RefreshListener listener) {
        // Used by RefreshNotifyThread once both latch counts are in.
        super.refresh(listener);
    }

    // 绕过本类的重写，直接调用父类的刷新
    void refreshBySuper(boolean downloadBundle) {
        // Used by RefreshNotifyThread to run the parent refresh with the same forced flag.
        super.refresh(downloadBundle);
    }

    /**
     * Called once per latch count; the caller that brings the count to zero clears refreshing and
     * starts RefreshNotifyThread, so the parent refresh runs off the calling thread.
     */
    void countDownAndFinish(final CountDownLatch signal, final boolean downloadBundle) {
        signal.countDown();
        if (signal.getCount() != 0) return;

        // Cleared before the thread starts, so a refresh(listener) arriving from now on goes
        // straight to the parent instead of the queue.
        refreshing = false;
        new RefreshNotifyThread(this, downloadBundle).start();
    }

    @Override
    public final void onRequestFinish(MApiRequest request, MApiResponse response) {
        long parseTime = SystemClock.elapsedRealtime();

        MApiResponse res = response;
        try {
            Object result = res.result();
            if (result instanceof String) {
                String str = (String) result;
                JSONObject json = new JSONObject(str);
                JSONObject data = json.getJSONObject("data");

                JSONArray usecompJSON = data.optJSONArray("usecomp");
                HashSet usecompSet = new HashSet();
                // 解析出usecomp列表
                if ((usecompJSON != null)) {
                    int len = usecompJSON.length();
                    for (int i = 0; i < len; i++) {
                        usecompSet.add(usecompJSON.getString(i));
                    }
                }

                // A missing comps array throws and is caught below.
                JSONArray jsonArray = data.getJSONArray("comps");
                int compsLength = jsonArray.length();
                for (int i = 0; i < compsLength; i++) {
                    JSONObject comp = jsonArray.getJSONObject(i);
                    int isCard = comp.optInt("isCard", 0);
                    if ((isCard == 0) && (!usecompSet.contains(comp.getString("id"))))
                        comp.put("down", 3);
                }
                String resString = json.toString();
                // The edited JSON becomes both the bytes and the result, with status, headers,
                // error, cache flag and runloop kept.
                res = new BasicMApiResponse(res.statusCode(), resString.getBytes(), resString,
                        res.headers(), res.error(), res.isCache(), res.runloop());
            } else {
                Log.w("config", "result from " + request + " is not a string");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("111", "---parseTime---" + (SystemClock.elapsedRealtime() - parseTime));

        super.onRequestFinish(request, res);

    }

    @Override
    public final boolean isValided() {
        return super.isValided();
    }

    @Override
    public final void addListener(String key, ConfigChangeListener listener) {
        super.addListener(key, listener);
    }

    @Override
    public final void removeListener(String key, ConfigChangeListener listener) {
        super.removeListener(key, listener);
    }

    /**
     * A null or empty key is ignored; each key gets its list on first use, and a listener is added
     * once per key.
     */
    public final void addLocalListener(String key, LocalConfigChangedListener listener) {
        if (!TextUtils.isEmpty(key)) {
            ArrayList list = (ArrayList) localListeners.get(key);
            if (list == null) {
                list = new ArrayList();
                localListeners.put(key, list);
            }

            synchronized (list) {
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    /**
     * Removes from that key's list only; an emptied list stays in the map.
     */
    public final void removeLocalListener(String key, LocalConfigChangedListener listener) {
        if (!TextUtils.isEmpty(key)) {
            ArrayList list = (ArrayList) localListeners.get(key);
            if (list != null) {
                synchronized (list) {
                    list.remove(listener);
                }
            }

        }
    }

    /**
     * Removes the listener from every key's list; keys whose lists end up empty are kept.
     */
    public final void removeLocalListenerFromAll(LocalConfigChangedListener listener) {
        if (localListeners.size() > 0) {
            Set keySet = localListeners.keySet();
            Iterator keyIterator = keySet.iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                removeLocalListener(key, listener);
            }
        }
    }

    /**
     * 设置选中值，并回调监听器
     */
    public final void setValue(String key, Object value) {
        // A null key is ignored. The value is stored only when it differs from the old one by
        // equals; the key's listeners are then called on the caller's thread with key, old and new
        // value while their list is locked, and null entries are skipped.
        if (key != null) {
            Object oldValue = values.get(key);
            if ((oldValue == null || !oldValue.equals(value))) {// 值发生改变
                values.put(key, value);
                // 前后都为空时不回调
                if (oldValue == null && value == null) {
                    return;
                }
                if (!(
                        // 原值为空 新值不为空
                        (oldValue == null && value != null)
                        // 原值不为空 新值为空
                        || (oldValue != null && value == null)
                        // 原值不等新值
                        || (oldValue != null && !oldValue.equals(value))
                )) {
                    return;
                }
                ArrayList listeners = (ArrayList) localListeners.get(key);
                if (listeners != null) {
                    synchronized (listeners) {
                        Iterator it = listeners.iterator();
                        for (; it.hasNext(); ) {
                            LocalConfigChangedListener listener =
                                    (LocalConfigChangedListener) it.next();
                            if (listener != null) {
                                listener.onDataChanged(key, oldValue, value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册一个业务逻辑类
     */
    public final void registerValueLoader(String key,
                                          CompConfig.LocationConfigCallback locationConfigCallback) {
        // Registering also seeds the local value at once, so listeners of the key hear the first
        // value.
        valueLoaders.put(key, locationConfigCallback);
        setValue(key, locationConfigCallback.getValue());
    }

    /**
     * 获取选中值
     */
    @Override
    public final String getStringValue(String key) {
        // A key with a loader is recomputed and stored on each read, which can fire listeners from
        // inside this getter; other values come back through toString, and a missing one gives
        // null.
        Object result;
        if (valueLoaders.containsKey(key)) {
            result = loadValue(key);
            setValue(key, result);
        } else {
            result = values.get(key);
        }
        if (result == null) {
            return null;
        }

        return result.toString();
    }

    /**
     * 本地配置值，没有时取服务端配置。
     */
    @Override
    public final String getString(String key) {
        // A local value wins; only when it is null does the parent's server config supply the
        // string, with null as default.
        String value = getStringValue(key);
        return value != null ? value : getString(key, null);
    }

    /**
     * 获取选中值或默认值
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        // Same lookup as getStringValue, but a missing value yields defaultValue.
        Object object;
        if (valueLoaders.containsKey(key)) {
            object = loadValue(key);
            setValue(key, object);
        } else {
            object = values.get(key);
        }
        if (object == null) {
            return defaultValue;
        } else {
            return object.toString();
        }
    }

    /**
     * A missing value reads as false; a stored value that is not a Boolean makes the cast throw
     * ClassCastException.
     */
    public final Boolean getBooleanValue(String key) {
        Object result;
        if (valueLoaders.containsKey(key)) {
            result = loadValue(key);
            setValue(key, result);
        } else {
            result = values.get(key);
        }
        if (result == null) {
            return Boolean.FALSE;
        }

        return (Boolean) result;
    }

    /**
     * Returns null both when the value is missing and when it is of another type, since isInstance
     * is false for null.
     */
    public final Object getObjectOfType(String key, Class classz) {
        Object result;
        if (valueLoaders.containsKey(key)) {
            result = loadValue(key);
            setValue(key, result);
        } else {
            result = values.get(key);
        }

        if (!classz.isInstance(result)) {
            return null;
        } else {
            return result;
        }
    }

    /**
     * Never returns null: a missing or differently typed account falls back to DcpsAccount.EMPTY.
     */
    public final DcpsAccount getAccount() {
        DcpsAccount account = (DcpsAccount) getObjectOfType("account", DcpsAccount.class);
        if (account == null) {
            account = DcpsAccount.EMPTY;
        }
        return account;
    }

    /**
     * No fallback here, so callers get null when no DcpsLocation is stored under location.
     */
    public final DcpsLocation getLocation() {
        DcpsLocation location = (DcpsLocation) getObjectOfType("location", DcpsLocation.class);

        return location;
    }

    /**
     * Called only after containsKey has found the key, so the lookup returns the registered
     * callback.
     */
    private Object loadValue(String key) {
        LocationConfigCallback valueLoader = (LocationConfigCallback)
                valueLoaders.get(key);

        return valueLoader.getValue();
    }

    /**
     * Signals the end of one asynchronous refresh step; RefreshDoneCallback turns it into a latch
     * count.
     */
    public interface RefreshCallback {
        void onDone();
    }
}
