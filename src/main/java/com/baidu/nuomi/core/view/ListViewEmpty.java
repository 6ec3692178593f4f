/*
 * Placeholder view for a list that shows a loading panel with a frame animation, a hint panel with
 * an icon and text, or neither. init inflates the layout, looks up every child and starts with
 * both panels hidden, so the setters and show methods work right after construction. showLoading
 * starts the animation, and showEmpty stops it and swaps in a fresh drawable for the next
 * showLoading.
 */
package com.baidu.nuomi.core.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

public class ListViewEmpty extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mRelativeLayoutLoading;
    private RelativeLayout mRelativeLayoutHint;

    private ImageView mImageView;
    private TextView mTextView;
    private ImageView mLoadingImageView;
    private TextView mLoadingTextView;
    /**
     * Replaced in init by the drawable the loading image actually displays; starting this first
     * instance would animate nothing on screen.
     */
    private AnimationDrawable mLoadingAnimationDrawable = new AnimationDrawable();

    public ListViewEmpty(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ListViewEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ListViewEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void setImageView(int resid) {
        mImageView.setImageResource(resid);
    }

    public void setTextView(int resid) {
        mTextView.setText(resid);
    }

    public void setTextView(String text) {
        mTextView.setText(text);
    }

    public void setLoadingTextView(int resid) {
        mLoadingTextView.setText(resid);
    }

    private void init() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped; the
        // match-parent params given to addView below make it fill this container instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_view_empty, null);
        mRelativeLayoutLoading = (RelativeLayout) view.findViewById(R.id.list_view_empty_loading);
        mRelativeLayoutHint = (RelativeLayout) view.findViewById(R.id.list_view_empty_hint);
        mImageView = (ImageView) view.findViewById(R.id.list_view_empty_icon);
        mTextView = (TextView) view.findViewById(R.id.list_view_empty_text);
        mLoadingImageView = (ImageView) view.findViewById(R.id.list_view_empty_loading_progress);
        mLoadingTextView = (TextView) view.findViewById(R.id.list_view_empty_loading_txt);
        mLoadingImageView.setImageResource(R.drawable.pull_to_refresh_listview_loading);
        // The cast assumes the loading resource is an animation list; taking the image's own
        // drawable ties start and stop to what is shown.
        mLoadingAnimationDrawable = (AnimationDrawable) mLoadingImageView.getDrawable();
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hideAll();
    }

    public void hideAll() {
        mRelativeLayoutLoading.setVisibility(View.GONE);
        mRelativeLayoutHint.setVisibility(View.GONE);
    }

    public void showLoading() {
        mRelativeLayoutLoading.setVisibility(View.VISIBLE);
        mLoadingAnimationDrawable.start();
        mRelativeLayoutHint.setVisibility(View.GONE);
    }

    public void showEmpty() {
        mRelativeLayoutLoading.setVisibility(View.GONE);
        //释放资源
        mLoadingAnimationDrawable.stop();
        // Clearing and re-setting the resource gives the image a new drawable, and the old one's
        // callback is dropped so it no longer points at the view; the field then holds the new
        // drawable for the next showLoading.
        mLoadingImageView.setImageDrawable(null);
        mLoadingImageView.setImageResource(R.drawable.pull_to_refresh_listview_loading);
        mLoadingAnimationDrawable.setCallback(null);
        mLoadingAnimationDrawable = (AnimationDrawable) mLoadingImageView.getDrawable();
        
        mRelativeLayoutHint.setVisibility(View.VISIBLE);
    }
    
    public boolean isHideAll(){
        // isShown is true only when the view and all its ancestors are visible, so this also
        // returns true when a panel is VISIBLE but this widget or a parent is hidden.
        return !(mRelativeLayoutLoading.isShown()) && !(mRelativeLayoutHint.isShown());
    }
}
