/*
 * The page table plus the class name of the activity that hosts fragment pages. Classes are kept
 * as names.
 */
package com.baidu.tuan.businesslib.loader.bean;

import android.app.Activity;

/**
 * 整个URL到页面的映射表，以及承载Fragment页面的Activity。
 */
public class MappingSpec {

    private String loader;
    private PageSpec[] pages;

    public MappingSpec(Class<? extends Activity> loader, PageSpec[] pages) {
        // Stored as a name, so passing a null class throws NullPointerException here.
        this.loader = loader.getName();
        this.pages = pages;
    }

    public String getLoader() {
        return loader;
    }

    public PageSpec[] getPages() {
        return pages;
    }

    /**
     * 名字对应的页面，没有时为null。
     */
    public PageSpec getPage(String name) {
        // A null table or name yields null. The first case-insensitive match wins, so later
        // entries with the same name are never returned.
        if (pages != null && name != null) {
            for (PageSpec page : pages) {
                if (name.equalsIgnoreCase(page.getName())) {
                    return page;
                }
            }
        }
        return null;
    }
}
