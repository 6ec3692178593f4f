/*
 * Represents one downloadable component read from a JSON record: download URL, md5, download flag,
 * version, delta/force/card/preload flags, and its parsed CompConfig. The config is loaded lazily.
 * loadConfig uses the raw config JSON held in memory or, failing that, reads config.json under
 * baseDir/id/version, which needs initInstallPath to have set the static base directory first.
 * setConfig keeps config, pages and canPreload in step. getPage, validate and getConfig trigger
 * loading when no config is held yet. Components are Parcelable, and equality rests on id, version
 * and md5.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.utils.JsonFieldUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.DNSProxyManager;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import org.json.JSONException;
import org.json.JSONObject;

public class Component implements Parcelable {

    // //////////////////////////////////////////////////////////////
    // Parcel
    // //////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor. pages is not written; it is rebuilt
        // from the unparcelled config.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(down);
        dest.writeString(version);
        dest.writeParcelable(config, flags);
        dest.writeString(depVersion);
        dest.writeInt(packageType);
        dest.writeInt(isForce);
        dest.writeInt(isCard);
        dest.writeInt(canPreload);
    }

    public static final Parcelable.Creator CREATOR = new ComponentCreator();

    protected Component(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        this.down = in.readInt();
        this.version = in.readString();
        // Passes CompConfig's class loader so its CREATOR can be found when unparcelling.
        this.config = in.readParcelable(CompConfig.class.getClassLoader());

        this.depVersion = in.readString();
        this.packageType = in.readInt();
        this.isForce = in.readInt();
        this.isCard = in.readInt();
        this.canPreload = in.readInt();
        // read pages from config
        this.pages = this.config != null ? this.config.getPages() : null;
    }

    /**
     * Values of the download flag kept in down. DOWN_NONE is the value
     * ComponentDbHelper.deleteExpiredRecords looks for when expiring records.
     */
    public static final int DOWN_ALWAYS = 0;

    public static final int DOWN_WIFI = 1;

    public static final int DOWN_3G = 2;

    public static final int DOWN_NONE = 3;

    private String id; // 组件ID

    private String url; // 下载更新url

    private String md5; // 全量包md5

    private int down; // 下载标记

    private String version; // 版本标记

    private String depVersion; // 依赖版本标记

    private int packageType; // 包类型， 1：差分包，0：全量包

    private int isForce; // 强制更新

    private int isCard; // 是否禁止卡片使用该组件

    private int canPreload; // 是否可预加载

    /**
     * 保存了config.json的内容
     */
    private CompConfig config;

    private String rawObjectJson;

    private String rawConfigJson;

    /**
     * 保存了 config.json中“pages”中的数组,单一页面属性值
     */
    private CompPage[] pages;

    private static String sInstallPath = null;

    /**
     * Static and shared by every Component. getInstallDir returns null and no config.json is read
     * until initInstallPath sets it to a non-empty value.
     */
    private static String sBaseDir = null;

    /**
     * 用installPath和baseDir初始化 sInstallPath， sBaseDir
     *
     * @param installPath
     * @param baseDir
     */
    public static void initInstallPath(String installPath, String baseDir) {
        sInstallPath = installPath;
        sBaseDir = baseDir;
    }

    /**
     * Delegates to the full constructor with isCard set to 0.
     */
    protected Component(String id, String url, String md5, int down,
                        String version, String depVersion, int packageType, int isForce,
                        int canPreload) {
        this(id, url, md5, down, version, depVersion, packageType, isForce, canPreload, 0);
    }

    protected Component(String id, String url, String md5, int down,
                        String version, String depVersion, int packageType, int isForce,
                        int canPreload, int isCard) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.down = down;
        this.version = version;
        this.depVersion = depVersion;
        this.packageType = packageType;
        this.isForce = isForce;
        this.canPreload = canPreload;
        this.isCard = isCard;
    }

    /**
     * 这里根据json，给成员变量变量赋值
     *
     * @param json
     * @param configStr
     * @throws JSONException
     */
    public Component(JSONObject json, String configStr) throws JSONException {
        // id and url are required and throw JSONException when missing. The other string fields
        // fall back to empty strings and the numeric flags to 0.
        this.id = json.getString("id");
        this.url = json.getString("url");
        this.md5 = json.optString("md5");
        this.down = json.optInt("down"); // 下载标记
        this.version = json.optString("version");
        this.depVersion = json.optString("depversion");
        this.packageType = json.optInt("packagetype", 0); // 是否是差量包
        this.isForce = json.optInt("isforce", 0); // 是否强更
        this.isCard = json.optInt("isCard", 0);
        // Kept verbatim so ComponentDbHelper can store it in its objectJson column.
        this.rawObjectJson = json.toString();
        this.rawConfigJson = configStr;
        this.canPreload = json.optInt("canPreload", 0);// 是否能预加载
        // With no config text, config stays null here and is loaded later from config.json on
        // first use.
        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            loadConfig();
        }
    }

    /**
     * Gson counterpart of the org.json constructor, reading the same keys into the same fields.
     */
    public Component(JsonObject json, String configStr) throws JsonParseException {
        this.id = JsonFieldUtils.getRequiredString(json, "id");
        this.url = JsonFieldUtils.getRequiredString(json, "url");
        this.md5 = JsonFieldUtils.getString(json, "md5", "");
        this.down = JsonFieldUtils.getInt(json, "down");
        this.version = JsonFieldUtils.getString(json, "version", "");
        this.depVersion = JsonFieldUtils.getString(json, "depversion", "");
        this.packageType = JsonFieldUtils.getInt(json, "packagetype");
        this.isForce = JsonFieldUtils.getInt(json, "isforce");
        this.isCard = JsonFieldUtils.getInt(json, "isCard");
        this.rawObjectJson = json.toString();
        this.rawConfigJson = configStr;
        this.canPreload = JsonFieldUtils.getInt(json, "canPreload");
        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            loadConfig();
        }
    }

    public String getID() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回的是一个IP形式的url
     *
     * @return
     */
    public String getDNSProxyUrl() {
        // Resolves the host through DNSProxyManager and swaps the host text in the URL for the
        // returned IP. Any lookup or URL parsing failure falls back to the plain url. An empty url
        // gives null.
        if (!TextUtils.isEmpty(url)) {
            try {
                String urlValue = null;
                URL mUrl = new URL(url);
                String host = mUrl.getHost();
                try {
                    urlValue = DNSProxyManager.getInstance().getIP(host);
                } catch (Exception e) {
                    Log.d("comp_component", e.getMessage(), e);
                }
                if (!TextUtils.isEmpty(urlValue)) {
                    urlValue = mUrl.toString().replace(host, urlValue);
                    Log.d("comp_component", "dns proxy:" + urlValue);
                    return urlValue;
                }
            } catch (Exception e) {
                Log.e("comp_component", e.getMessage(), e);
            }
            return url;
        }
        return null;
    }

    public String getMD5() {
        return md5;
    }

    /**
     * 是否是差分包
     *
     * @return
     */
    public boolean isDeltaUpdate() {
        // packageType 1 marks a delta package. Any other value, including the default 0, counts as
        // a full package.
        return packageType == 1;
    }

    public int getDown() {
        return down;
    }

    public String getVersion() {
        return version;
    }

    public String getDepversion() {
        return depVersion;
    }

    public int getPackagetype() {
        return packageType;
    }

    /**
     * 是否需要强制更新
     *
     * @return
     */
    public boolean isforce() {
        // Only the value 1 counts as forced.
        return isForce == 1;
    }

    /**
     * 是否禁止卡片内使用该组件
     *
     * @return
     */
    public int isCard() {
        return isCard;
    }

    /**
     * true，组件可预加载
     *
     * @return
     */
    public boolean isCanPreload() {
        return canPreload == 1;
    }

    /**
     * 检查下config是否为null
     *
     * @return
     */
    public boolean validate() {
        // Tries one load when no config is held. False means neither the raw JSON nor config.json
        // produced a parsable config.
        if (config == null) {
            loadConfig();
        }
        return config != null;
    }

    public String getRawConfigJson() {
        // When no config text is held, this may read config.json from disk. That also replaces
        // config and pages as a side effect.
        if (TextUtils.isEmpty(rawConfigJson)) {
            readRawConfigJson();
        }
        return rawConfigJson;
    }

    public String getRawObjectJson() {
        return rawObjectJson;
    }

    /**
     * @param create true 强制读取config文件
     * @return
     */
    public CompConfig getConfig(boolean create) {
        // Passing true reparses even when a config is already held, replacing config and pages.
        if (config == null || create) {
            loadConfig();
        }
        return config;
    }

    /**
     * 加载正确的config
     *
     * @return
     */
    private synchronized boolean loadConfig() {
        // Synchronized on this, like setConfig, so concurrent loads can't interleave their updates
        // of config and pages. Only JSONException is caught; it is logged and the previous config
        // is kept.
        String configStr = readRawConfigJson();
        if (!TextUtils.isEmpty(configStr)) {
            try {
                config = new CompConfig(new JSONObject(configStr),
                        getInstallDir());
                // 设置页面的属性值
                setConfig(config);
                return true;
            } catch (JSONException e) {
                Log.w("comp", "fail to read conig from json "
                        + rawConfigJson, e); // 写日志
            }
        }

        return false;
    }

    /**
     * 返回config Json
     *
     * @return
     */
    private String readRawConfigJson() {
        // Prefers the in-memory text; otherwise it reads baseDir/id/version/config.json. A missing
        // file reports length 0 and is skipped, giving null.
        String rawConfig = null;
        if (!TextUtils.isEmpty(this.rawConfigJson)) {
            rawConfig = this.rawConfigJson;
        } else {
            // 找到安装目录下的config.json
            File configFile = null;
            if (!TextUtils.isEmpty(sBaseDir)) {
                File installPath = null;
                installPath = new File(getInstallDir());
                configFile = new File(installPath, "config.json"); // 组件id/version/config.json
            }

            /**
             * 非空，非零，此config不为空，保存组件的配置文件
             */
            if (configFile != null && configFile.length() > 0) {
                FileInputStream input = null;
                try {
                    input = new FileInputStream(configFile);// 这个目录下的文件
                    final String rawJsonStr = StreamUtils.readToString(input);
                    if (EnvManager.isLogEnabled()) {
                        Log.d("comp", "read (" + configFile + ") ");
                    }
                    // The text is parsed before it is cached. A file that isn't valid JSON is
                    // therefore neither cached nor returned: the exception is logged and null
                    // comes back.
                    setConfig(new CompConfig(new JSONObject(rawJsonStr), getInstallDir()));
                    this.rawConfigJson = rawJsonStr;
                    rawConfig = rawJsonStr;
                } catch (Exception e) {
                    Log.w("comp", "fail to read config from file "
                            + configFile, e);
                } finally {
                    StreamUtils.closeQuietly(input);
                }
            }
        }
        return rawConfig;
    }

    public String getInstallDir() {
        // The layout is baseDir/id/version: base "base", id "home" and version "3" give
        // "base/home/3". The result is null when no base dir was set.
        return TextUtils.isEmpty(sBaseDir) ? null : sBaseDir + File.separator + id + File.separator + version;
    }

    public String getInstallRootDir() {
        return TextUtils.isEmpty(sBaseDir) ? null : sBaseDir + File.separator + id;
    }

    public synchronized void setConfig(CompConfig config) {
        this.config = config;
        // canPreload is taken from the config and overrides the value read from the component
        // JSON. Clearing the config leaves canPreload as it was.
        if (config != null) {
            this.pages = config.getPages();
            this.canPreload = config.getCanPreload();
        } else {
            this.pages = null;
        }
    }

    public CompPage getPage(String name) {
        CompPage pag = null;

        // 如果name不为空且名字不为null
        if (!TextUtils.isEmpty(name)) {
            // 如果pages为空读取包配置文件给赋值
            if (pages == null) {
                // Loads the config once when pages are absent. An empty name, or a name that
                // matches no page, returns null.
                loadConfig();
            }

            // 如果得到的pags不为空，就一个个迭代，直到name相同的页面取出来
            if (pages != null) {
                for (CompPage p : pages) {
                    if (p.getName().equals(name)) {
                        pag = p;
                        break;
                    }
                }
            }
        }

        return pag;
    }

    /**
     * 就是当前的一样版本比缓存的高吗？
     *
     * @param component 缓存的
     * @return true 当前的版本比缓存的高（新）
     */
    public boolean isNewerThan(Component component) {
        // A null argument and a different id both throw IllegalArgumentException, so only entries
        // for the same component can be compared.
        if (component == null) {
            throw new IllegalArgumentException(
                    "component is null, why are you comparing..");
        }
        if (!this.id.equals(component.getID())) {
            throw new IllegalArgumentException(
                    "component id not match, why are you comparing..");
        }

        // Versions are compared as strings, not as numbers. A cached component with an empty
        // version always counts as older. Otherwise this version must be non-empty and sort
        // strictly after the cached one: "2.0" against "1.9" is newer, while equal versions are
        // not.
        boolean newer = true;
        if (!TextUtils.isEmpty(component.getVersion())) {
            if (TextUtils.isEmpty(this.version)) {
                newer = false;
            } else if (this.version.compareTo(component.getVersion()) <= 0) {
                newer = false;
            }
        }
        return newer;
    }

    @Override
    public int hashCode() {
        // Hashes only the id. This stays consistent with equals, since equal components share an
        // id.
        return this.id.hashCode();
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof Component)) {
            return false;
        }

        // Equal only when md5, version and id all match, so a new version of the same id is a
        // different object.
        return this.md5.equals(((Component) o).md5)
                && this.version.equals(((Component) o).version)
                && this.id.equals(((Component) o).getID());
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("{id:").append(id);
        buffer.append(", url:").append(url);
        buffer.append(", md5:").append(md5);
        buffer.append(", down:").append(down);
        buffer.append(", version:").append(version);
        buffer.append(", config:").append(config);

        return buffer.toString();
    }
}
