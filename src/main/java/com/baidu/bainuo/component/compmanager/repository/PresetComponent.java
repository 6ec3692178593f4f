/*
 * A Component that also carries a comma-separated list of preset file names under the "files" key.
 * Both JSON constructors require that key in addition to the base fields. In the parcel format,
 * files is appended after everything Component writes.
 */
package com.baidu.bainuo.component.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bainuo.component.utils.JsonFieldUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import org.json.JSONException;
import org.json.JSONObject;

public class PresetComponent extends Component {

    // //////////////////////////////////////////////////////////////
    // Parcel
    // //////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, and the Parcel constructor reads it right after
        // super(in), so both sides stay aligned.
        dest.writeString(files);
    }

    /**
     * This CREATOR hides Component's, so unparcelling a PresetComponent goes through
     * PresetComponentCreator.
     */
    public static final Parcelable.Creator CREATOR = new PresetComponentCreator();

    protected PresetComponent(Parcel in) {
        super(in);
        this.files = in.readString();
    }

    private String files;

    public PresetComponent(JSONObject json, String configStr) throws JSONException {
        super(json, configStr);
        files = json.getString("files");
    }

    public PresetComponent(JsonObject json, String configStr) throws JsonParseException {
        super(json, configStr);
        files = JsonFieldUtils.getRequiredString(json, "files");
    }

    public PresetComponent(String id, String url, String md5, String version, String files) {
        // Uses DOWN_ALWAYS, no depVersion, a full package (0), not forced and not preloadable.
        super(id, url, md5, DOWN_ALWAYS, version, null, 0, 0, 0);
        this.files = files;
    }

    /**
     * PresetComponent 中json保存的 “files”， 用逗号分割的字符串，里面是所有的presetfile名字
     * @return
     */
    public String getRawPresetFiles() {
        return files;
    }

    /**
     * 数组形式 files名字
     * @return
     */
    public String[] getPresetFiles() {
        // Splits on commas: "a.js,b.css" gives two names. String.split drops trailing empty
        // entries.
        return files.split(",");
    }
}
