/*
 * Plain button with a helper that places it by margins; the params are FrameLayout ones, so they
 * fit a FrameLayout parent.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 调试用的悬浮刷新按钮。
 */
public class CompRefreshButton extends Button {

    public CompRefreshButton(Context context) {
        super(context);
    }

    /**
     * 放在父布局的(x, y)处。
     */
    public void setLayout(int x, int y) {
        // Wraps its content; x and y become left and top margins in pixels, replacing any earlier
        // params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
    }
}
