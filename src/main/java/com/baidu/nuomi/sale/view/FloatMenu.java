/*
 * Inflates a floating menu layout into this FrameLayout: a background view, an add button and a
 * group holding two items. showFloatView and hideFloatView switch the background and the group's
 * visibility together, play a scale, fade and slide animation on the group, and turn the add icon
 * to 45 degrees or back. Touches on the background and clicks on the add button and on each item
 * go to listeners built with this menu; the two item callbacks are declared in
 * OnMenuItemClickListener, held in mOnMenuItemClickListener.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.nuomi.sale.R;

/**
 * 首页悬浮工具条
 */
public class FloatMenu extends FrameLayout {
    /**
     * One duration in milliseconds for all four animations.
     */
    private static final long ANIM_DURATION = 300L;

    private View mFloatBgView, mAddVisitView, mAddStoreView;
    View mFloatViewGroupView;
    private ImageView mAddView;
    AnimationSet mFloatViewHideAnim;
    private Animation mRotateAnim, mRotateRevertAnim;
    private AnimationSet mFloatViewShowAnim;
    OnMenuItemClickListener mOnMenuItemClickListener;

    public FloatMenu(Context context) {
        super(context);
        init(context);
    }

    public FloatMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_float_menu, this);
        mFloatBgView = findViewById(R.id.home_float_bg_view);
        mAddView = (ImageView)findViewById(R.id.add_btn);
        mAddVisitView = findViewById(R.id.add_visit_ll);
        mAddStoreView = findViewById(R.id.add_store_ll);
        mFloatViewGroupView = findViewById(R.id.home_float_viewgroup);
        // Pivot at the icon's center; 0 to 45 degrees, and the revert runs from 45 back to 0.
        mRotateAnim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateRevertAnim = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // true makes the child animations share the set's interpolator.
        mFloatViewShowAnim = new AnimationSet(true);

        // Grows from nothing at the group's center while fading in and sliding up from 300 px
        // below its final spot.
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1.0f);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 300, 0);
        mFloatViewShowAnim.addAnimation(scaleAnim);
        mFloatViewShowAnim.addAnimation(alphaAnim);
        mFloatViewShowAnim.addAnimation(translateAnim);

        mFloatViewHideAnim = new AnimationSet(true);

        ScaleAnimation hideScaleAnim = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim2 = new AlphaAnimation(1.0f, 0);
        TranslateAnimation translateAnim2 = new TranslateAnimation(0, 0, 0, 300);
        mFloatViewHideAnim.addAnimation(hideScaleAnim);
        mFloatViewHideAnim.addAnimation(alphaAnim2);
        mFloatViewHideAnim.addAnimation(translateAnim2);

        // The rotations keep their end angle, so the add icon stays turned after showing and
        // returns to 0 only through the revert; the group animations do not keep their end state,
        // leaving the group to its visibility.
        mRotateAnim.setFillAfter(true);
        mRotateAnim.setDuration(ANIM_DURATION);
        mRotateRevertAnim.setFillAfter(true);
        mRotateRevertAnim.setDuration(ANIM_DURATION);
        mFloatViewShowAnim.setFillAfter(false);
        mFloatViewShowAnim.setDuration(ANIM_DURATION);
        mFloatViewHideAnim.setFillAfter(false);
        mFloatViewHideAnim.setDuration(ANIM_DURATION);

        mFloatBgView.setOnTouchListener(new FloatMenuTouchListener(this));
        // 添加事件
        mAddView.setOnClickListener(new FloatMenuClickListener(this));
        mAddVisitView.setOnClickListener(new FirstItemClickListener(this));
        mAddStoreView.setOnClickListener(new SecondItemClickListener(this));
    }

    /**
     * Reports the background's visibility rather than the view tree's, so the value follows
     * showFloatView and hideFloatView even while this view itself is hidden.
     */
    @Override
    public boolean isShown() {
        return mFloatBgView.getVisibility() == View.VISIBLE;
    }

    public void showFloatView() {
        // 显示背景
        mFloatBgView.setVisibility(View.VISIBLE);
        mFloatViewGroupView.setVisibility(View.VISIBLE);
        mFloatViewGroupView.startAnimation(mFloatViewShowAnim);
        mAddView.startAnimation(mRotateAnim);
    }

    /**
     * The same steps as showFloatView in reverse: background and group go GONE, then the hide
     * animation and the counter-rotation start.
     */
    public void hideFloatView() {
        mFloatBgView.setVisibility(GONE);
        // 隐藏菜单
        mFloatViewGroupView.setVisibility(GONE);
        mFloatViewGroupView.startAnimation(mFloatViewHideAnim);
        mAddView.startAnimation(mRotateRevertAnim);
    }

    public interface OnMenuItemClickListener {
        void onAddVisit();

        void onAddStore();
    }
}
