/*
 * Holds the title bar's custom view and its left and right button lists in a TitleBarData object,
 * which TitleBarHolder.bind reads through the getters. Each button getter returns a new array
 * copied from its list, so changing the array leaves the model unchanged; with no buttons the
 * array is empty and bind adds nothing.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import com.baidu.nuomi.sale.view.MixtureButton.MixtureButtonModel;

import java.util.ArrayList;

/**
 * 标题栏的数据信息，用于创建标题栏
 */
public final class TitleBarModel {
    private TitleBarData data = new TitleBarData();
    
    public final View getCustomView() {
        return data.customView;
    }

    public final MixtureButtonModel[] getLeftButtons() {
        return data.leftButtons.toArray(new MixtureButtonModel[0]);
    }

    public final MixtureButtonModel[] getRightButtons() {
        return data.rightButtons.toArray(new MixtureButtonModel[0]);
    }

    /**
     * 标题栏的数据信息
     */
    public static final class TitleBarData implements Cloneable {
        /** 标题栏区域显示的自定义view */
        private View customView;
        /** 标题栏区域左边的按钮 */
        private ArrayList<MixtureButtonModel> leftButtons = new ArrayList<MixtureButtonModel>();
        /** 标题栏区域右边的按钮 */
        private ArrayList<MixtureButtonModel> rightButtons = new ArrayList<MixtureButtonModel>();
    }
}
