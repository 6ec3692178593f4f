/*
 * Holds the parsed contents of a component package's config.json: id, version, apiVersion, a
 * preload flag and the page list. The JSON constructor reads the object and builds one CompPage
 * for each entry in "pages". Each page gets the same install directory, so page paths resolve
 * under it. Instances also cross processes as Parcelables. There CompConfigCreator calls the
 * protected Parcel constructor, which must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件包里config.json的解析
 */
public class CompConfig implements Parcelable {

    private String version;

    private String apiVersion; // 编译版本

    private String id;

    private CompPage[] pages;

    private int canPreload; // 是否可以预加载

    /**
     * Leaves canPreload at 0, so configs built this way report that they cannot be preloaded.
     */
    public CompConfig(String id, String version, String compiledVersion, CompPage[] pages) {
        this.id = id;
        this.version = version;
        this.apiVersion = compiledVersion;
        this.pages = pages;
    }

    /**
     * 从json初始化各字段
     * @param installDir  路径
     */
    public CompConfig(JSONObject obj, String installDir) throws JSONException {
        // id, version and pages are required and throw JSONException when absent. apiVersion falls
        // back to null and canPreload to 0.
        id = obj.getString("id");
        version = obj.getString("version");
        apiVersion = obj.optString("apiVersion", null);
        canPreload = obj.optInt("canPreload", 0);

        // 生成多个CompPage
        JSONArray pagesArray = obj.getJSONArray("pages");
        final List<CompPage> objs = new ArrayList<CompPage>();
        for (int j = 0; j < pagesArray.length(); ++j) {
            JSONObject pageObj = pagesArray.getJSONObject(j);
            objs.add(new CompPage(pageObj, installDir));
        }
        // An empty "pages" array gives a zero-length array, not null. A page entry that fails to
        // parse aborts the whole config with JSONException.
        pages = objs.toArray(new CompPage[0]);
    }

    /**
     * @return 返回组件id
     */
    public String getID() {
        return id;
    }

    /**
     * @return 返回组件版本
     */
    public String getVersion() {
        return version;
    }

    public String getCompileVersion() {
        return apiVersion;
    }

    /**
     * @return 返回组件包下所有页面
     */
    public CompPage[] getPages() {
        return pages;
    }

    public int getCanPreload() {
        return canPreload;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("{id:").append(id);
        buffer.append(", version:").append(version);
        buffer.append(", canPreload:").append(canPreload);
        buffer.append(", apiVersion:").append(apiVersion);
        buffer.append(", page:[");
        if (pages != null) {
            for (CompPage page : pages) {
                buffer.append(page).append(", ");
            }
        }
        buffer.append("]}");

        return buffer.toString();
    }

    // //////////////////////////////////////////////////////////////
    // Parcel
    // //////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        // The order here is id, version, pages, apiVersion, canPreload. The Parcel constructor
        // reads in the same order, so both must change together.
        dest.writeParcelableArray(pages, flags);
        dest.writeString(apiVersion);
        dest.writeInt(canPreload);
    }

    public static final Parcelable.Creator CREATOR = new CompConfigCreator();

    protected CompConfig(Parcel in) {
        this.id = in.readString();
        this.version = in.readString();
        // readParcelableArray returns a Parcelable[], so its elements are copied into a CompPage[]
        // for the typed field. A null array stays null.
        Parcelable[] parcelPages = in.readParcelableArray(CompPage.class.getClassLoader());
        this.pages = parcelPages == null ? null
                : Arrays.copyOf(parcelPages, parcelPages.length, CompPage[].class);
        this.apiVersion = in.readString();
        this.canPreload = in.readInt();
    }
}
