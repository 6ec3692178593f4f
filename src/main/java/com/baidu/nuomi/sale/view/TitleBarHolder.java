/*
 * Fills a title bar layout from a TitleBarModel: the constructor looks up the root, the title area
 * and the two button containers once, and bind rebuilds their contents on every call. bind hides
 * the root for a null model; otherwise it clears and refills the title with the model's custom
 * view and the containers with MixtureButtons built by addButton. addButton sizes each button from
 * the model's dimension ids or the title bar defaults and turns the model's gravity into margins
 * or padding inside the default slot.
 */
package com.baidu.nuomi.sale.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.view.MixtureButton.MixtureButtonModel;

/**
 * 标题栏
 * @see TitleBarModel
 */
public class TitleBarHolder {
    private final ViewGroup rootView;
    private final ViewGroup titleContainer;
    private final LinearLayout leftButtonContainer;
    private final LinearLayout rightButtonContainer;

    /**
     * 使用同一个Activity下标题栏ID一致的试图
     * 
     * <pre>
     * TitleBarHolder holder = new TitleBarHolder(titleBar);
     * </pre>
     * 
     * @param titleBar 标题栏
     * @throws IllegalArgumentException 标题栏xml中未定义
     *             <code>R.id.title_bar_root</code>时，抛出该异常 。
     */
    public TitleBarHolder(View titleBar) throws IllegalArgumentException {
        // Only a missing root raises IllegalArgumentException; the other three lookups are kept as
        // found.
        rootView = (ViewGroup)titleBar.findViewById(R.id.title_bar_root);
        if (rootView == null) {
            throw new IllegalArgumentException("Cannot find 'title_bar_root' in layout");
        }
        titleContainer = (ViewGroup)titleBar.findViewById(R.id.title_bar_title);
        leftButtonContainer = (LinearLayout)titleBar.findViewById(R.id.title_bar_left_btn_container);
        rightButtonContainer = (LinearLayout)titleBar.findViewById(R.id.title_bar_right_btn_container);
    }

    /**
     * 按数据设置标题栏的标题和按钮，数据为空时隐藏标题栏
     */
    public void bind(TitleBarModel model) {
        if (rootView == null) {
            return;
        }

        if (model == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        // 标题
        titleContainer.removeAllViews();
        // Without a custom view the title area stays empty because it was just cleared.
        if (model.getCustomView() != null) {
            titleContainer.addView(model.getCustomView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // 左边按钮，-1 表示追加到末尾
        leftButtonContainer.removeAllViews();
        for (MixtureButtonModel left : model.getLeftButtons()) {
            addButton(leftButtonContainer, -1, left);
        }

        // 右边按钮
        rightButtonContainer.removeAllViews();
        // Index 0 inserts each right button at the front, so they appear in reverse model order:
        // models A, B show as B then A.
        for (MixtureButtonModel right : model.getRightButtons()) {
            addButton(rightButtonContainer, 0, right);
        }
    }

    /**
     * 动态加载标题头上的左按钮或右按钮
     * 
     * @param parent 左按钮或右按钮的容器
     * @param index 按钮在容器中排列的位置
     * @param model 附加的按钮
     */
    private void addButton(LinearLayout parent, int index, MixtureButtonModel model) {
        // Buttons use the title bar's context, while their dimensions come from the application's
        // resources.
        MixtureButton button = new MixtureButton(rootView.getContext());
        button.setModel(model);

        int btnDefaultWidth = (int)BUApplication.getInstance().getResources()
            .getDimension(R.dimen.title_bar_button_width);
        // A resource id of 0 means no custom size, so the title bar defaults apply.
        int btnWidth = model.minWidthResId == 0 ? btnDefaultWidth : (int)BUApplication.getInstance().getResources()
            .getDimension(model.minWidthResId);
        
        int btnDefaultHeight = (int)BUApplication.getInstance().getResources()
            .getDimension(R.dimen.title_bar_height);
        int btnHeight = model.minHeightResId == 0 ? btnDefaultHeight : (int)BUApplication.getInstance().getResources()
            .getDimension(model.minHeightResId);
        
        LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(btnWidth, btnHeight);

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        // Centre gravity gives equal side margins of half the width difference, e.g. a default of
        // 48 px and a button of 32 px give 8 px on each side; a button wider than the default gets
        // negative margins.
        if (Gravity.CENTER == model.gravity) {
            params.leftMargin = (btnDefaultWidth - btnWidth) / 2;
            params.rightMargin = params.leftMargin;
            params.gravity = Gravity.CENTER;
        } else {
            params.gravity = 0;

            // 水平方向
            if ((model.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                left = 0;
                right = btnDefaultWidth - btnWidth;
            } else if ((model.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                left = btnDefaultWidth - btnWidth;
                right = 0;
            }

            // 垂直方向
            if ((model.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                top = 0;
                bottom = btnDefaultHeight - btnHeight;
            } else if ((model.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                top = btnDefaultHeight - btnHeight;
                bottom = 0;
            }

            // With an icon the offsets become padding inside the button; without one they become
            // margins outside it.
            if (model.iconResId != 0) {
                button.setPadding(left, top, right, bottom);
            } else {
                params.leftMargin = left;
                params.rightMargin = right;
                params.topMargin = top;
                params.bottomMargin = bottom;
            }
        }

        // Index -1 appends and 0 prepends, as chosen by bind.
        parent.addView(button, index, params);
    }
}
