/*
 * Contract for a page title bar that native "ui" actions call to change the title, the home and up
 * buttons, and action-menu buttons. Menu buttons are looked up and removed by their string tag.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

/**
 * 页面标题栏，"ui"动作通过它改变标题和按钮。
 */
public interface TitleViewInterface {

    int hideTitle(int appStyle, int style);

    void getLocationInWindow(int[] location);

    void setHomeButtonEnable(boolean enable);

    void setDisplayHomeAsUpEnabled(boolean enable);

    void addActioneMenu(MenuItemHolder holder);

    MenuItemHolder getActionMenu(String tag);

    void removeActionMenu(String tag);

    void removeAllActionMenu();

    void updateActionBar();

    void addTagList(View tabLayout);

    void setTitle(String title);

    View getContentView();
}
