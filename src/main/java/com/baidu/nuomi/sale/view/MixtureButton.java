/*
 * Title-bar button that shows either a text or an image, driven by a model. setModel keeps a copy
 * of the model and hides the button when the model is null, has no click listener, or has neither
 * a title nor an icon. Otherwise it applies the listener and clickable flag, then either the text
 * with its background, size, color and gravity, or the icon as background, and finally any width
 * and height given as dimension resources. The copy comes from Object.clone, so it is shallow and
 * the listener object is shared with the caller's model.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.baidu.nuomi.sale.R;

/**
 * 标题栏混合按钮，显示文字或图片
 */
public class MixtureButton extends Button {

    /**
     * Copy of the last model passed to setModel, or null after a null model.
     */
    private MixtureButtonModel model;

    public MixtureButton(Context context) {
        super(context);
    }

    public MixtureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixtureButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setModel(MixtureButtonModel model) {

        if (model == null) {
            this.model = null;
            setVisibility(View.GONE);
        } else {
            // Later changes to the caller's model fields do not reach this stored copy.
            this.model = model.copy();

            if (this.model.onClickListener == null ||
                    (TextUtils.isEmpty(this.model.title)
                            && this.model.iconResId == 0)) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                setOnClickListener(this.model.onClickListener);
                setClickable(model.clickable);

                // A title takes priority when both title and icon are set; the icon is then
                // ignored.
                if (!TextUtils.isEmpty(this.model.title)) {
                    setText(model.title);
                    if (this.model.backgroundResId == 0) {
                        setBackgroundResource(R.drawable.bg_transparent);
                    } else {
                        setBackgroundResource(this.model.backgroundResId);
                    }
                    // The dimension is already in pixels, so the pixel unit stops it being scaled
                    // again.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.title_bar_normal_btn_textsize));
                    setTextColor(getContext().getResources().getColorStateList(R.color.title_bar_btn));
                    setGravity(this.model.gravity);
                } else if (model.iconResId != 0) {
                    // The icon becomes the background, and the text is set to a single space,
                    // replacing any earlier title.
                    setText(" ");
                    setBackgroundResource(this.model.iconResId);
                } else {
                    setText(R.string.default_text);
                    setBackgroundResource(R.drawable.bg_transparent);
                }

                // One resource sets both the minimum and the exact width; the pixel value is cut
                // to an int, so 48.7 becomes 48.
                if (model.minWidthResId != 0) {
                    setMinWidth((int) getContext().getResources().getDimension(model.minWidthResId));
                   setWidth((int) getContext().getResources().getDimension(model.minWidthResId));
                }
                if (model.minHeightResId != 0) {
                    setMinHeight((int) getContext().getResources().getDimension(model.minHeightResId));
                    setHeight((int) getContext().getResources().getDimension(model.minHeightResId));
                }
            }
        }
    }


    /**
     * Plain holder with public fields and defaults; a model with no listener keeps the button
     * hidden.
     */
    public static final class MixtureButtonModel implements Cloneable {

        /**
         * 按钮的标题，和图片互斥
         */
        public String title = null;

        /**
         * 按钮的图片，和标题互斥
         */
        public int iconResId = 0;

        /**
         * 按钮点击事件
         */
        public OnClickListener onClickListener = null;

        /**
         * 按钮背景图资源id
         */
        public int backgroundResId = 0;

        /**
         * 按钮最小宽度
         */
        public int minWidthResId = 0;

        /**
         * 按钮最小高度
         */
        public int minHeightResId = 0;

        /**
         * 按钮文字对齐方式
         */
        public int gravity = Gravity.CENTER;

        /**
         * 按钮是否可点击
         */
        public boolean clickable = true;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // Delegates to copy, which does not throw while this class implements Cloneable.
            return copy();
        }

        public MixtureButtonModel copy() {
            MixtureButtonModel cope = null;
            try {
                cope = (MixtureButtonModel) super.clone();
            } catch (CloneNotSupportedException e) {
                // Turning the checked exception into an Error means callers of copy need no try
                // block.
                throw new Error("Clone failed: " + MixtureButtonModel.class, e);
            }
            return cope;
        }
    }
}
