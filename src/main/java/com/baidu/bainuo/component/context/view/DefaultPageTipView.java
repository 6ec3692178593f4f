/*
 * Whole-page tip overlay that inflates the component_page_tip layout into itself and passes each
 * display mode to the PageTipView child. Each show method makes the frame visible before switching
 * the child's mode, and hide hides the child before the frame. publishProcess and initZero only
 * update the child and leave the frame's visibility as it is.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.widget.PageTipView;

/**
 * 页面上的整页提示层：加载中、下载进度、错误和进入旧版本，由布局component_page_tip中的PageTipView完成。
 */
public class DefaultPageTipView extends FrameLayout {

    /**
     * The first child after inflation; the cast holds only while the layout's root is a
     * PageTipView.
     */
    private final PageTipView tipView;

    public DefaultPageTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(EnvManager.getResourceId("component_page_tip", "layout"), this, true);
        // Inflating with attachToRoot true adds the layout root as child 0 of this frame, which is
        // what getChildAt(0) picks up.
        tipView = (PageTipView) getChildAt(0);
    }

    public void hide(int state) {
        tipView.hide();
        setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        tipView.showLoading();
    }

    public void showProgressLoading() {
        setVisibility(View.VISIBLE);
        tipView.showProgressLoading();
    }

    /**
     * Only forwards the numbers, so progress is seen only after a show method has made the frame
     * visible.
     */
    public void publishProcess(int percent, long totalBytes) {
        tipView.publishProcess(percent, totalBytes);
    }

    public void showOldCompEntrance(View.OnClickListener listener) {
        setVisibility(View.VISIBLE);
        tipView.showOldCompEntrance(listener);
    }

    /**
     * @param code 错误码，已写在msg中
     */
    public void showError(String msg, View.OnClickListener retry, int code) {
        setVisibility(View.VISIBLE);
        tipView.showError(msg, retry);
    }

    public void initZero() {
        tipView.initZero();
    }
}
