/*
 * Contract for a source of title bar data, which passes itself to the listener set through
 * setTitleBarChangeListener when that data changes.
 */
package com.baidu.nuomi.sale.view;

/**
 * 返回标题数据
 * 
 */

public interface TitleBarProvider {

    TitleBarModel getTitleBarParam();

    void setTitleBarChangeListener(TitleBarChangeListener listener);

    interface TitleBarChangeListener {
        void onTitleBarChange(TitleBarProvider source);

    }
}
