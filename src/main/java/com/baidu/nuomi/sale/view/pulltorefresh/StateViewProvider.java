/*
 * Contract for building the view shown for a list state, where each state carries a view type id;
 * UNDISPLAY's -1 lies outside the ids 0 to 2 of the other states.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;

public interface StateViewProvider {

    /**
     * 当前的UI状态
     */
    public enum ViewState {
        // 不显示任何状态
        UNDISPLAY(-1),
        // 内容为空
        EMPTY(0),
        // 错误
        ERROR(1),
        // 正在载入
        LOADING(2);

        ViewState(int viewTypeId) {
            this.viewTypeId = viewTypeId;
        }

        final int viewTypeId;

        public int getViewTypeId() {
            return viewTypeId;
        }
    }

    /**
     * 获取异常状态View
     */
    public View getStateView(ViewState state, ViewGroup parent);

    /**
     * 状态的个数
     */
    int getViewTypeCount();

}
