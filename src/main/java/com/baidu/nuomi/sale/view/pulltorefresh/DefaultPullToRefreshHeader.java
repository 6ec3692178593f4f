/*
 * Standard pull-to-refresh header: the constructor inflates the layout, finds the arrow, progress
 * bar, status and time views, builds two 250 ms half-turn flips and loads the three state labels
 * and the last-updated prefix from resources. setPullState shows the arrow and flips it up or down
 * depending on whether releasing would refresh. setRefreshingState swaps the arrow for the
 * progress bar, and setLastUpdated writes the time text. Whether setLastUpdated last got null
 * decides if the time row shows during pulling, and the label setters only take effect on the next
 * state call.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

/**
 * 下拉刷新头部默认实现。
 */

public class DefaultPullToRefreshHeader implements PullHeader {

    // headerView Context
    private Context context;

    // headerView object
    private View headerView;

    // ImageView
    private ImageView arrowImage;

    // progressBar
    private ProgressBar progressBar;

    // 下拉，刷新，松开手后文案
    private TextView statusText;

    /**
     * Shows lastUpdatedLabel plus the formatted time; it is hidden while refreshing.
     */
    private TextView timeText;

    // 旋转
    private Animation flipUpAnimation;
    /**
     * The flips turn from 0 to -180 degrees and back; fillAfter holds the arrow at its end angle
     * between calls.
     */
    private Animation flipDownAnimation;

    // 上次更新时间
    private Long lastUpdatedLong = null;

    // 下拉状态
    private String pullLabel;
    // 正在刷新状态
    private String refreshingLabel;
    // 松开状态
    private String releaseLabel;
    // 上次刷新
    private String lastUpdatedLabel;

    /**
     * Views are inflated here, so getView and the state methods work right after construction.
     */
    public DefaultPullToRefreshHeader(Context context) {
        this.context = context;

        // 加载头部layout
        inflateHeaderView();

        // init Animations
        initAnimations();

        // init
        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        lastUpdatedLabel = context.getString(R.string.pull_to_refresh_lastupdated_label);

    }

    private void inflateHeaderView() {
        // With a null parent the root has no layout params until it is added to a parent, which
        // getHeaderHeight handles by falling back to 60 dp.
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_pulltorefresh_headerview, null);

        arrowImage = (ImageView) headerView.findViewById(R.id.imageview);
        arrowImage.setImageResource(R.drawable.ptr_arrow);

        progressBar = (ProgressBar) headerView.findViewById(R.id.progressbar);
        statusText = (TextView) headerView.findViewById(R.id.textview_pulltorefresh_status);
        timeText = (TextView) headerView.findViewById(R.id.textview_pulltorefresh_time);
    }

    private void initAnimations() {
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
    }

    @Override
    public View getView() {
        return headerView;
    }

    @Override
    public int getHeaderHeight() {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp != null) {
            // Only an explicit positive height counts; MATCH_PARENT and WRAP_CONTENT are negative
            // and fall back to 60 dp, for example 120 px at density 2.
            return lp.height > 0 ? lp.height : dipToPx(context, 60.0f);
        } else {
            return dipToPx(context, 60.0f);
        }
    }

    @Override
    public void setPullState(boolean isPreviousReleased, int scrollY) {
        // reset views and visibility
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (lastUpdatedLong != null) {
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
        // True means releasing now would refresh; clearing first drops any half-done flip before
        // the new one starts.
        if (isPreviousReleased) {
            statusText.setText(releaseLabel);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipUpAnimation);
        } else {
            statusText.setText(pullLabel);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipDownAnimation);
        }
    }

    @Override
    public void setRefreshingState() {
        // Clearing drops the held flip, so the arrow loses its rotated pose before it is hidden.
        arrowImage.clearAnimation();
        timeText.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(refreshingLabel);
    }

    @Override
    public void setLastUpdated(Long lastUpdatedLong) {
        this.lastUpdatedLong = lastUpdatedLong;
        if (lastUpdatedLong != null) {
            boolean today = DateUtils.isToday(lastUpdatedLong);
            // Today shows only the time, for example the label plus 14:05; other days add the
            // year, month and day. kk runs from 1 to 24, so midnight prints as 24.
            CharSequence dateFormat = DateFormat.format(today ? "kk:mm" : "yyyy:MM:dd kk:mm", lastUpdatedLong);
            timeText.setText(lastUpdatedLabel + dateFormat.toString());
        } else {
            // Null empties the text, and the next setPullState hides the row.
            timeText.setText("");
        }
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
        // Only stores the label; the visible text changes on the next setPullState or
        // setRefreshingState.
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
        // Adding 0.5 before the int cast rounds to the nearest pixel: 60 dp at density 1.5 gives
        // 90.5, which casts to 90.
        return (int) (dip * displayMetrics.density + 0.5f);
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
