/*
 * Data for one action-bar menu entry, matched by itemTag in DefaultTitleView; subclasses supply
 * onMenuItemClicked.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

import com.baidu.bainuo.component.utils.NoProguard;

public abstract class MenuItemHolder implements
        NoProguard {

    public MenuItemHolder(String itemTag, CharSequence title, String icon,
            int style) {
        this.itemTag = itemTag;
        this.title = title;
        this.icon = icon;
        this.style = style;
    }

    /**
     * A holder built from a view leaves title, icon and style unset, and updateActionBar adds that
     * view as it is.
     */
    public MenuItemHolder(String itemTag, View view) {
        this.itemTag = itemTag;
        this._selfView = view;
    }

    // 替换图标
    public void replaceIcon(String icon) {
        // Only the field changes; the bar shows the new icon after the next updateActionBar.
        this.icon = icon;
    }

    public String itemTag;
    public CharSequence title;
    public String icon;
    public int style;
    /** 外部构建 直接放置到tab 里面去，形成混合模式---> 屏蔽掉上面的数据 */
    public View _selfView;

    /** 点击回调接口 */
    public abstract void onMenuItemClicked();
}
