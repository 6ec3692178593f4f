/*
 * Builds the host table once per instance with two routes. The table's default class is also the
 * component page, so it matches the "component" route.
 */
package com.baidu.bainuo.component.context.loader;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.bainuo.component.context.QrcodeActivity;
import com.baidu.bainuo.component.context.loader.mapping.PageMapping;

/**
 * 框架scheme的路由表："component"打开组件页面，"scanner"打开扫码页面。
 */
public class PageMappingHolder {

    /**
     * CompWebActivity serves both as the default class and as the "component" target.
     */
    private final PageMapping pageMapping = new PageMapping(CompWebActivity.class);

    public PageMappingHolder() {
        pageMapping.put("component", CompWebActivity.class);
        pageMapping.put("scanner", QrcodeActivity.class);
    }

    public PageMapping getPageMapping() {
        return pageMapping;
    }
}
