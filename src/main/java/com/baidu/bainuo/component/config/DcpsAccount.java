/*
 * Serializable account snapshot built from a JSON object, with value equality over all four
 * fields. EMPTY is the shared logged-out instance, with isLogin false and the strings null.
 */
package com.baidu.bainuo.component.config;

import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 账号快照，保存在配置项"account"中。
 */
public class DcpsAccount implements NoProguard, KeepAttr, Serializable {

    /** 未登录。 */
    public static final DcpsAccount EMPTY = new DcpsAccount();

    public boolean isLogin;
    public String bduss;
    public String uid;
    public String mobile;

    private DcpsAccount() {
    }

    /**
     * 从account.getAccount的结果构造。
     */
    public DcpsAccount(JSONObject data) throws JSONException {
        // isLogin is required, and getBoolean throws JSONException when it is missing or not a
        // boolean; the three strings fall back to null when absent.
        isLogin = data.getBoolean("isLogin");
        bduss = data.optString("bduss", null);
        uid = data.optString("uid", null);
        mobile = data.optString("mobile", null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DcpsAccount)) {
            return false;
        }
        DcpsAccount other = (DcpsAccount) o;
        return isLogin == other.isLogin && same(bduss, other.bduss) && same(uid, other.uid) && same(mobile, other.mobile);
    }

    private static boolean same(String a, String b) {
        // Null-safe comparison: two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Mixes only isLogin, bduss and uid. Leaving out mobile keeps equal objects with equal
        // hashes, since equality also checks mobile.
        return (isLogin ? 1 : 0) + 31 * (bduss == null ? 0 : bduss.hashCode()) + 17 * (uid == null ? 0 : uid.hashCode());
    }
}
