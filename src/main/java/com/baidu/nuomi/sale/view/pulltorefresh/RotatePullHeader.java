/*
 * Pull header whose arrow turns with the pull distance and spins nonstop while refreshing. getView
 * inflates the layout on its first call, binds the arrow to rotateMatrix and measures the header,
 * so it must run before setPullState or setRefreshingState, which use those views. Each
 * setPullState call adds an angle to the shared matrix, so turns build up until a call with
 * scrollY -1 resets it. setRefreshingState starts the endless spin, which an attach listener
 * restarts whenever the arrow is reattached to a window. setLastUpdated ignores its argument, so
 * the sub text stays hidden.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

/**
 * 下拉刷新时，向下拉的箭头旋转
 */
public class RotatePullHeader implements PullHeader {

    // headerView Context
    private Context context;

    // headerView object
    private View headerView;

    // ImageView
    ImageView arrowImage;

    // 文案
    private TextView statusText;

    /**
     * Shown only when lastUpdatedLong is set, which nothing in this class does.
     */
    private TextView subText;

    // 旋转
    final Animation rotateAnimation;

    /**
     * Holds the arrow's accumulated rotation; the arrow is drawn through it in MATRIX scale mode.
     */
    private final Matrix rotateMatrix;

    /**
     * -1 means not yet known; getView and getHeaderHeight fill it in.
     */
    private int headerHeight = -1;

    /**
     * -1 means not yet computed; both pivots are set together from the arrow drawable on the first
     * setPullState.
     */
    private float pivotX = -1.0f;

    private float pivotY = -1.0f;

    // Added to arrowImage once, on the first setPullState call.
    private AttachAnimationListener attachListener;

    // 上次更新时间
    private Long lastUpdatedLong = null;

    // 下拉状态
    private String pullLabel;
    // 正在刷新状态
    private String refreshingLabel;
    // 松开状态
    private String releaseLabel;

    /**
     * Only the labels and the spin are prepared here; the views wait for getView.
     */
    public RotatePullHeader(Context context) {
        this.context = context;

        // rotate
        rotateMatrix = new Matrix();

        // init Animations
        rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 720 degrees in 1600 ms is two turns at 450 degrees per second, restarting at 0 without
        // end until clearAnimation.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        // init
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
    }

    @Override
    public View getView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.widget_pulltorefresh_rotate_headerview, null);

            arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
            arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
            arrowImage.setImageMatrix(rotateMatrix);

            statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
            subText = (TextView) headerView.findViewById(R.id.pull_to_refresh_sub_text);

            // Measured with unbounded specs, so this is the layout's natural height.
            headerHeight = measureViewHeight(headerView);
        }
        return headerView;
    }

    @Override
    public int getHeaderHeight() {
        // Before getView this caches 60 dp; getView later overwrites it with the measured height.
        if (headerHeight < 0) {
            if (headerView != null) {
                headerHeight = measureViewHeight(headerView);
            } else {
                headerHeight = dipToPx(context, 60.0f);
            }
        }
        return headerHeight;
    }

    @Override
    @TargetApi(12)
    public void setPullState(boolean isPreviousReleased, int scrollY) {
        if (lastUpdatedLong != null) {
            subText.setVisibility(View.VISIBLE);
        } else {
            subText.setVisibility(View.GONE);
        }

        // Stops a refresh spin that is still running when pulling resumes.
        arrowImage.clearAnimation();
        // Below API 12 no listener is added, so the spin is not restarted on reattach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && attachListener == null) {
            // A single listener is added, and it starts the spin when the arrow is
            // attached to a window. The API needs level 12.
            attachListener = new AttachAnimationListener(this);
            arrowImage.addOnAttachStateChangeListener(attachListener);
        }

        // scrollY为-1时重置旋转，否则在上一次的旋转上继续累加
        if (scrollY == -1) {
            // The -1 step still rotates by a small negative angle afterwards: with a 120 px
            // header, -1 / 240 * 360 = -1.5 degrees.
            rotateMatrix.reset();
        }

        if (pivotX == -1f || pivotY == -1f) {
            // In MATRIX mode the drawable is drawn at its intrinsic size from the top-left, so
            // half its size is its centre; the arrow must have a drawable at this point.
            pivotX = arrowImage.getDrawable().getIntrinsicWidth() / 2f;
            pivotY = arrowImage.getDrawable().getIntrinsicHeight() / 2f;
        }

        // Example: a 120 px header gives a divisor of 240, so scrollY 60 adds 90 degrees on top of
        // the current angle.
        float rotation = ((float) scrollY) / (getHeaderHeight() << 1) * 360;// 滑动两倍头部高度旋转一圈
        // Both branches rotate the same way; only the label differs.
        if (isPreviousReleased) {
            statusText.setText(releaseLabel);
            rotateMatrix.postRotate(rotation, pivotX, pivotY);// 确保每次从上一次结束地方开始旋转
        } else {
            statusText.setText(pullLabel);
            rotateMatrix.postRotate(rotation, pivotX, pivotY);// 确保每次从上一次结束地方开始旋转
        }
        arrowImage.setImageMatrix(rotateMatrix);
    }

    @Override
    public void setRefreshingState() {
        statusText.setText(refreshingLabel);
        // Runs until the next setPullState clears it.
        arrowImage.startAnimation(rotateAnimation);
    }

    /**
     * Ignores its argument, leaving lastUpdatedLong null.
     */
    @Override
    public void setLastUpdated(Long lastUpdatedLong) {
    }

    /**
     *
     * setPullLabel.
     *
     * @param pullLabel
     *            设置未下拉状态文案
     */
    @Override
    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    /**
     *
     * setReleaseLabel.
     *
     * @param releaseLabel
     *            设置释放刷新状态文案
     */
    @Override
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     *
     * setRefreshingLabel.
     *
     * @param refreshingLabel
     *            正在刷新状态文案
     */
    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     *
     * dipToPx.
     *
     * @param context
     *            context
     * @param dip
     *            dip值
     * @return 返回dip对应的px值
     */
    public static int dipToPx(Context context, float dip) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dip * displayMetrics.density + 0.5f);
    }

    /**
     * 测量View的高度，View为null时返回-1
     */
    public static int measureViewHeight(View child) {
        if (child == null) {
            return -1;
        }
        int height = 0;
        int alpha = View.MeasureSpec.UNSPECIFIED;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(alpha, alpha);
        int heightMeasureSpec = widthMeasureSpec;
        child.measure(widthMeasureSpec, heightMeasureSpec);// 先通知View测量
        int viewHeight = child.getMeasuredHeight();// 后取出View的高度
        height += viewHeight;
        return height;
    }

    @Override
    public String getPullLabel() {
        return pullLabel;
    }

    @Override
    public String getReleaseLabel() {
        return releaseLabel;
    }

    @Override
    public String getRefreshingLabel() {
        return refreshingLabel;
    }

}
