/*
 * Vertical empty-state view with one image and two text lines, showing either a loading state with
 * a frame animation or an empty-data state with a document icon. Each show call first makes this
 * view and its three children visible, then fills them from the stored text fields, so the setters
 * only affect the next show call. hideAll collapses the whole view.
 */
package com.baidu.nuomi.core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public class ListViewEmptyNew extends LinearLayout {

    private TextView mSubTextView;
    private TextView mTextView;
    private ImageView mImageView;
    private AnimationDrawable mLoadingAnimationDrawable;
    private String loadingSubText;
    private String loadingText;
    private String normalSubText;
    private String normalText;
    private static final int animId = R.drawable.pull_to_refresh_listview_loading;

    public ListViewEmptyNew(Context context) {
        // Delegates to the two-argument constructor, which inflates the children; orientation and
        // gravity are set only here, not when the view is built from XML through the two-argument
        // form.
        this(context, null);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

    }

    public ListViewEmptyNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search them.
        inflate(getContext(), R.layout.list_view_empty_new, this);
        mImageView = (ImageView) findViewById(R.id.empty_imageView);
        mTextView = (TextView) findViewById(R.id.empty_textView);
        mSubTextView = (TextView) findViewById(R.id.empty_sub_textView);
        normalText = "暂无数据";
        normalSubText = getResources().getString(R.string.pulltorefresh_listview_empty);
        loadingText = "数据加载";
        loadingSubText = getResources().getString(R.string.pulltorefresh_listview_loading);
        // One drawable is loaded up front and reused, so isShowLoading asks whether this same
        // instance is running.
        mLoadingAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.pull_to_refresh_listview_loading);
    }

    public void showLoading() {
        showAll();
        mTextView.setText(loadingText);
        mSubTextView.setText(loadingSubText);
        mImageView.setImageDrawable(mLoadingAnimationDrawable);
        mLoadingAnimationDrawable.start();
    }

    public void showEmpty() {
        showAll();
        // Only a running animation is stopped before the image is replaced with the static icon.
        if(isShowLoading()){
            mLoadingAnimationDrawable.stop();
        }
        mImageView.setImageResource(R.drawable.icon_doc);
        mTextView.setText(normalText);
        mSubTextView.setText(normalSubText);
    }

    public void hideAll() {
        mImageView.setVisibility(View.GONE);
        mTextView.setVisibility(View.GONE);
        mSubTextView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void showAll() {
        mImageView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mSubTextView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public boolean isShowLoading() {
        return mLoadingAnimationDrawable.isRunning();
    }

    public void setNormalText(String notDataText) {
        this.normalText = notDataText;
    }

    public void setNormalSubText(String notDataSubText) {
        this.normalSubText = notDataSubText;
    }

    public void setLoadingText(String dataLoadingText) {
        this.loadingText = dataLoadingText;
    }

    public void setLoadingSubText(String dataLoadingSubText) {
        this.loadingSubText = dataLoadingSubText;
    }

}
