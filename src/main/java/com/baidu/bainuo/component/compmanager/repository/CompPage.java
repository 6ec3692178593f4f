/*
 * Describes one page of a component package as listed in config.json: its name, file, login
 * requirement, preload list and prehttp list. CompConfig builds pages with the component's install
 * directory. The path getters join that directory with the page file and cache the result on first
 * use. Pages are Parcelable, and the Parcel constructor mirrors writeToParcel field by field.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompPage implements Parcelable {

    // //////////////////////////////////////////////////////////////
    // Parcel
    // //////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(src);
        // Login is encoded as 0 for true and 1 for false. The Parcel constructor decodes it with
        // == 0, so both sides must keep this encoding.
        dest.writeInt(need_login ? 0 : 1);
        dest.writeString(installDir);
        // The preload array travels as its JSON text, or as null when it is absent.
        dest.writeString(preload != null ? preload.toString() : null);
    }

    public static final Parcelable.Creator CREATOR = new CompPageCreator();

    protected CompPage(Parcel in) {
        this.name = in.readString();
        this.src = in.readString();
        this.need_login = (in.readInt() == 0);
        this.installDir = in.readString();
        // Malformed preload text leaves preload null instead of failing the unparcel.
        try {
            String preloadJson = in.readString();
            this.preload = preloadJson != null ? new JSONArray(preloadJson) : null;
        } catch (JSONException e) {
            this.preload = null;
        }
    }

    private String name;

    private String src;

    private boolean need_login;

    /**
     * 预加载标记的文件路径
     */
    private JSONArray preload;

    private String installDir;

    private String fileFullUrl;

    private String absolutePath;

    private JSONArray compiledPreload;

    private String httpString;

    private JSONArray httpArray;

    /**
     * name and file are required; login defaults to false and both arrays default to null when
     * missing. compiledPreload starts as the very same JSONArray instance as preload, until
     * setCompiledPreloads replaces it.
     */
    public CompPage(JSONObject obj, String installDir) throws JSONException {
        this.name = obj.getString("name");
        this.src = obj.getString("file");
        this.need_login = obj.optBoolean("login"); // 页面是否需要登录
        this.preload = obj.optJSONArray("preload");
        this.httpArray = obj.optJSONArray("prehttp"); // 预加载http资源
        if (this.httpArray != null) {
            // The prehttp text is kept so getPreHttpSafeCopy can hand out fresh arrays that
            // callers may modify without touching httpArray.
            this.httpString = this.httpArray.toString();
        }
        // 编译
        this.compiledPreload = this.preload;
        this.installDir = installDir;
    }

    /**
     * 获取预加载资源文件路径
     */
    public JSONArray getPreloads() {
        return preload;
    }

    public JSONArray getPreHttp() {
        return this.httpArray;
    }

    // 返回数组的深拷贝
    public JSONArray getPreHttpSafeCopy() {
        // Returns null when there was no prehttp array, or when its text fails to parse.
        if (this.httpString != null) {
            try {
                return new JSONArray(this.httpString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 返回编译后js路径的数据
     */
    public JSONArray getCompiledPreloads() {
        return compiledPreload;
    }

    /**
     * 得到页面名字
     */
    public String getName() {
        return name;
    }

    /**
     * 得到页面的文件名
     */
    public String getInstalledFileName() {
        return src;
    }

    /**
     * 得到拼接好的file://形式的文件url
     */
    public String getInstaledlFileUrl() {
        if (TextUtils.isEmpty(fileFullUrl)) {
            String url = installDir;
            if (!(url.endsWith(File.separator) || src
                    .startsWith(File.separator))) {
                url += File.separator;
            }
            url += src;
            fileFullUrl = "file://" + url;
        }
        return fileFullUrl;
    }

    public String getInstallFilePath() {
        if (TextUtils.isEmpty(absolutePath)) {
            String path = installDir;
            if (!(path.endsWith(File.separator) || src
                    .startsWith(File.separator))) {
                path += File.separator;
            }

            path += src;

            absolutePath = path;
        }

        return absolutePath;
    }

    /**
     * 设置编译后的预加载数据
     */
    public void setCompiledPreloads(JSONArray compoledPreloads) {
        compiledPreload = compoledPreloads;
    }

    public boolean needLogin() {
        return need_login;
    }

    @Override
    public String toString() {
        return "{name:" + name + ", file:" + src + ", login" + need_login + "}";
    }

    public boolean validate() {
        // True only when the joined path exists and is a regular file, not a directory.
        File file = new File(getInstallFilePath());
        return file.exists() && file.isFile();

    }
}
