/*
 * Builds the classic pull-to-refresh header: an arrow image, a progress bar, a status label and a
 * last-update line, looked up by resource name through EnvManager. setRefreshing shows the arrow
 * and flips it up (release) or back down (pull) with 250 ms rotations. showRefreshing hides the
 * arrow and time line and shows the progress bar. setLastUpdateTime formats the timestamp into the
 * time line, but only setRefreshing makes that line visible, and only once a timestamp is stored.
 * getHeight returns the header's fixed height or 60dp.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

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

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.pulltorefresh.PullRefreshHeader;

public final class DefaultPullHeader implements PullRefreshHeader {
	private Context context;
	private View headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView timeText;
	private Animation flipUpAnimation;
	private Animation flipDownAnimation;
	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;
	private String lastUpdateLabel;
	/**
	 * Null means no update time is known, and setRefreshing then hides the time line.
	 */
	private Long lastUpdateTime = null;

	public DefaultPullHeader(Context context) {
		this.context = context;
		headerView = LayoutInflater.from(this.context).inflate(EnvManager.getResourceId("component_ptr_pulldown_default", "layout"), null);
		arrowImage = (ImageView) headerView.findViewById(EnvManager.getResourceId("component_imageview", "id"));
		arrowImage.setImageResource(EnvManager.getResourceId("component_ptr_pulldown_default_arrow", "drawable"));
		progressBar = (ProgressBar) headerView.findViewById(EnvManager.getResourceId("component_progressbar", "id"));
		statusText = (TextView) headerView.findViewById(EnvManager.getResourceId("component_textview_pulltorefresh_status", "id"));
		timeText = (TextView) headerView.findViewById(EnvManager.getResourceId("component_textview_pulltorefresh_time", "id"));

		// Rotates about the arrow's centre (0.5, 0.5 relative to itself) from 0 to -180 degrees.
		// fillAfter keeps the arrow pointing up after the animation ends instead of snapping back.
		flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		// Exact reverse of flipUpAnimation, so a flip down starts from the flipped-up pose.
		flipDownAnimation = new RotateAnimation(-180, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		pullLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_pull_to_refresh", "string"));
		releaseLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_release_for_refresh2", "string"));
		refreshingLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_refreshing2", "string"));
		lastUpdateLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_lastupdate", "string"));
	}

	@Override
	public View getView() {
		return headerView;
	}

	@Override
	public int getHeight() {
		// Reads the header's own layout params. These stay null until the view is added to a
		// parent, because it was inflated with a null root, and then the 60dp default applies.
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();

		if (null != lp) {
			if (lp.height > 0) {
				return lp.height;
			}
		}

		return getDefaultHeight(context);
	}

	@Override
	public void setRefreshing(boolean isFilp) {
		// Undoes what showRefreshing set: the arrow comes back and the spinner is hidden.
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		if (lastUpdateTime != null) {
			timeText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.GONE);
		}

		if (isFilp) {
			statusText.setText(releaseLabel);
			// clearAnimation stops any flip still running before the new one starts from its own
			// fixed start angle.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
		} else {
			statusText.setText(pullLabel);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipDownAnimation);
		}
	}

	@Override
	public void showRefreshing() {
		// Clearing drops the kept fillAfter rotation, so the arrow is upright when setRefreshing
		// shows it again.
		arrowImage.clearAnimation();
		timeText.setVisibility(View.GONE);
		arrowImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText(refreshingLabel);
	}

	@Override
	public void setLastUpdateTime(Long lastUpdate) {
		lastUpdateTime = lastUpdate;
		if (lastUpdateTime != null) {
			String format = "kk:mm";
			// A timestamp from today shows only hour and minute, while any other day gets a
			// year:month:day prefix before the time.
			if (!DateUtils.isToday(lastUpdateTime)) {
				format = "yyyy:MM:dd " + format;
			}
			//目前仅支持24小时制
			format = DateFormat.format(format, lastUpdate).toString();
			// The label is joined to the time with no separator, so any spacing has to be in the
			// string resource.
			timeText.setText(lastUpdateLabel + format);
		} else {
			// Only the text is cleared; visibility is left to setRefreshing and showRefreshing.
			timeText.setText("");
		}
	}

	private static int getDefaultHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// 60dp rounded: at density 2.0 it is 60*2+0.5 = 120.5, truncated to 120.
		return (int) (60 * metrics.density + 0.5f);
	}

}
