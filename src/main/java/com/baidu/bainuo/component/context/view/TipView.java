/*
 * Contract for a view that shows progress, loading and error states to the user and can offer an
 * entry to an older component page.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

/**
 * 提供提示给用户的UI组件.
 */
public interface TipView {

    /**
     * 默认显示一个页面bar.
     */
    void showProgressBar();

    /**
     * 提供一个普通的loading样式.
     */
    void showLoading();

    void showOldCompEntrance(Component comp, CompPage page, View.OnClickListener onClickListener);

    /**
     * Fields in an interface are implicitly public, static and final, so these state codes are
     * constants without the keyword.
     */
    public static int HIDEANYWAY_STATE = 300;
    public static int NORMAL_STATE = 200;
    public static int ERROR_STATE = 400;


    void hide(int state);


    void publishProcess(int process, long total);

    void initZero();

    /**
     * api层请求失败错误的提示
     */
    void showError(String msg, int errno, int offlineState);

}
