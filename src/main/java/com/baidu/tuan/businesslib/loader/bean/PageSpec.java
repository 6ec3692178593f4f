/*
 * One mapping entry. Its fragment and activity classes are kept as names, and a null class becomes
 * a null name.
 */
package com.baidu.tuan.businesslib.loader.bean;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 映射表的一项：页面名（URL的host）、页面的Fragment或Activity，以及是否需要登录。
 */
public class PageSpec {

    private String name;
    private String fragment;
    private String activity;
    /**
     * processIntent copies this flag into the "_login" extra.
     */
    private boolean login;

    public PageSpec(String name, Class<? extends Fragment> fragment, Class<? extends Activity> activity, boolean login) {
        this.name = name;
        // A null activity name makes BDApplication.processIntent route the page to the spec's
        // loader activity.
        this.fragment = fragment == null ? null : fragment.getName();
        this.activity = activity == null ? null : activity.getName();
        this.login = login;
    }

    public String getName() {
        return name;
    }

    /**
     * Fragment的类名，以Activity打开的页面为null。
     */
    public String getFragment() {
        return fragment;
    }

    public String getActivity() {
        return activity;
    }

    public boolean isLogin() {
        return login;
    }
}
