/*
 * Base for UI actions that turn an icon name sent by the page into a drawable resource name. Known
 * names map to fixed drawable names; any other name is kept only when a drawable with exactly that
 * name exists, and null is returned otherwise.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.provider.BaseAction;

public abstract class UIBaseAction extends BaseAction {
    /**
     * 把服务端rgb icon 名变向映射客户端drawableId名
     */
    protected String findIconResName(String icon) {
        String iconName = null;

        // Null or empty input gives null without a resource lookup.
        if (TextUtils.isEmpty(icon)) {
            iconName = null;
        } else if ("search".equals(icon)) {
            iconName = "component_nav_search_icon_selector";
        } else if ("close".equals(icon)) {
            iconName = "component_web_stop_selector";
        } else if ("collection".equals(icon)) {
            iconName = "component_tuan_detail_collection_elector_no";
        } else if ("collected".equals(icon)) {
            iconName = "component_tuan_detail_collection_elector_yes";
        } else if ("location".equals(icon)) {
            iconName = "component_map_icon_selector";
        } else if ("scan".equals(icon)) {
            iconName = "component_home_saoyisao_selector";
        } else if ("share".equals(icon)) {
            iconName = "component_daren_share_selector";
        } else if ("arrowdown_red".equals(icon)) {  // 红色向下箭头icon
            iconName = "component_icon_arrows_red_down";
        } else if ("more".equals(icon)) {
            iconName = "component_icon_more";
        } else if ("camera".equals(icon)) {
            iconName = "component_icon_camera";
        } else if ("delete".equals(icon)) {
            iconName = "comment_create_over_del_selector";
        } else {
            // 尝试把服务端rgb icon名变向映射客户端drawableId名
            int resId = EnvManager.getResourceId(icon, "drawable");
            // A non-positive id means no such drawable exists: an unknown name gives null, while
            // an existing drawable name is returned unchanged.
            if (resId <= 0) {
                iconName = null;
            } else {
                iconName = icon;
            }
        }

        // Null means no usable icon, so callers must handle it.
        return iconName;
    }
}
