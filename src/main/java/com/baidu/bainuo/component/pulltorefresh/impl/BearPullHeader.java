/*
 * Builds a pull-to-refresh header from an inflated layout that holds an image and a status text,
 * with every resource looked up by name through EnvManager. setRefreshing swaps the image between
 * a static drawable and a frame animation, and switches the label between the pull and release
 * texts. showRefreshing only changes the label. getHeight reports the image's fixed layout height
 * and falls back to 56dp in pixels.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.pulltorefresh.PullRefreshHeader;

public final class BearPullHeader implements PullRefreshHeader {

    private Context context;
    private View view;
    private ImageView bearImage;
    private TextView statusText;

    private Drawable staticDrawable;
    private AnimationDrawable bearAnimation;

    private String pullLabel;

    private String refreshingLabel;

    private String releaseLabel;

    public BearPullHeader(Context context) {
        this.context = context;
        // Inflated with a null parent, so the root view gets no layout params here; whoever calls
        // getView() has to attach it.
        view = LayoutInflater.from(this.context).inflate(EnvManager.getResourceId("component_ptr_pulldown_bearanim", "layout"), null);

        bearImage = (ImageView) view.findViewById(EnvManager.getResourceId("component_imageview", "id"));
        statusText = (TextView) view.findViewById(EnvManager.getResourceId("component_textview_pulltorefresh_status", "id"));

        // The static frame is kept so that setRefreshing can put it back after stopping the
        // animation.
        staticDrawable = this.context.getResources().getDrawable(EnvManager.getResourceId("component_ptr_bear1", "drawable"));
        bearImage.setImageDrawable(staticDrawable);

        // The cast needs the "anim" resource to be an animation-list; any other drawable type
        // throws ClassCastException in the constructor.
        bearAnimation = (AnimationDrawable) this.context.getResources().getDrawable(
                EnvManager.getResourceId("component_ptr_bear", "anim"));

        pullLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_pull_to_refresh", "string"));
        releaseLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_release_for_refresh2", "string"));
        refreshingLabel = context.getString(EnvManager.getResourceId("component_ptr_pulldown_label_refreshing2", "string"));
    }

    @Override
    public View getView() {
        return view;
    }


    @Override
    public void showRefreshing() {
        statusText.setText(refreshingLabel);
    }

    @Override
    public void setLastUpdateTime(Long lastUpdate) {
    }

    @Override
    public void setRefreshing(boolean release) {

        // The isRunning checks make repeated calls with the same flag harmless. The animation is
        // not restarted on each call, and the drawable is swapped only when the state actually
        // changes.
        if (release) {
            if (!bearAnimation.isRunning()) {
                bearImage.setImageDrawable(bearAnimation);
                bearAnimation.start();
            }
            statusText.setText(releaseLabel);
        } else {
            // The static drawable is set before stopping, so the image does not stay on whichever
            // animated frame was showing.
            if (bearAnimation.isRunning()) {
                bearImage.setImageDrawable(staticDrawable);
                bearAnimation.stop();
            }
            statusText.setText(pullLabel);
        }
    }

    @Override
    public int getHeight() {

        // Measures the image, not the whole header. A positive fixed height in its layout params
        // wins, while 0 or the negative WRAP_CONTENT/MATCH_PARENT values fall through to the
        // default.
        View view = this.bearImage;
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        if (null != lp) {
            if (lp.height > 0) {
                return lp.height;
            }
        }

        return getDefaultHeight(context);
    }

    private static int getDefaultHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 56dp rounded to the nearest pixel: at density 3.0 it is 56*3+0.5 = 168.5, truncated to
        // 168; at 1.5 it is 84.5, giving 84.
        return (int) (56 * metrics.density + 0.5f);
    }


}
