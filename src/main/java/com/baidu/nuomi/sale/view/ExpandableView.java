/*
 * Lays out a title at child index 0 and a content view at index 1 in this LinearLayout, and shows
 * or hides the content by setting it VISIBLE or GONE. A ViewProvider supplies both views and the
 * starting state in setViewProvider, which also puts a click listener on the title. expandContent
 * and collapseContent record the state in mIsContentExpand and notify the optional expand or
 * collapse listener. The state outlives recreation through SavedState, which stores it as
 * CONTENT_EXPAND or CONTENT_COLLAPSE and reapplies it, listeners included, on restore.
 */
package com.baidu.nuomi.sale.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;

/**
 * 可展开或伸缩的View，该控件包括两部分：头部标题以及内容区域，点击标题即可切换内容的展开和伸缩状态。
 */
public class ExpandableView extends LinearLayout {
    /**
     * Parcel codes for the two states; any other stored value restores as collapsed.
     */
    private static final int CONTENT_EXPAND = 1;
    private static final int CONTENT_COLLAPSE = 2;

    private View mTitleView;
    View mContentView;
    /**
     * Starts collapsed; changed only by expandContent and collapseContent, and only when a content
     * view exists.
     */
    boolean mIsContentExpand = false;

    private ViewProvider mViewProvider;
    private OnContentCollapseListener mOnContentCollapseListener;
    private OnContentExpandListener mOnContentExpandListener;

    public ExpandableView(Context context) {
        super(context);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the superclass state so LinearLayout's own state is kept beside the flag.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.contentStatus = mIsContentExpand ? CONTENT_EXPAND : CONTENT_COLLAPSE;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Unwraps before calling super, since View rejects a state object it did not produce.
        if(state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Restoring goes through expandContent or collapseContent, so registered listeners
            // fire again.
            if (savedState.contentStatus == CONTENT_EXPAND) {
                expandContent();
            } else {
                collapseContent();
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Index 1 puts the content right after the title; ViewGroup rejects index 1 while there is no
     * child yet.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mContentView, 1, lp);
    }

    /**
     * A null provider throws; a second provider first removes every child, including views added
     * through setContentView. Title params follow the orientation: full width when vertical, full
     * height when horizontal. Expand or collapse runs before the title gets its click listener and
     * notifies listeners already registered.
     */
    public void setViewProvider(ViewProvider viewProvider) {
        if (viewProvider == null) {
            throw new IllegalArgumentException("viewProvider must be not null.");
        }
        if (mViewProvider != null) {
            removeAllViews();
        }
        mViewProvider = viewProvider;
        mTitleView = mViewProvider.getTitleView();
        mContentView = mViewProvider.getContentView();
        ViewGroup.LayoutParams lp;
        if (mTitleView != null) {
            final int orientation = getOrientation();
            if (orientation == VERTICAL) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addView(mTitleView, 0, lp);
        }
        if (mContentView != null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mContentView, 1, lp);
        }
        if (mViewProvider.isExpandedByDefault()) {
            expandContent();
        } else {
            collapseContent();
        }
        if (mTitleView != null) {
            mTitleView.setOnClickListener(new ExpandableViewClickListener(this));
        }
    }

    public void setOnContentCollapseListener(OnContentCollapseListener collapseListener) {
        mOnContentCollapseListener = collapseListener;
    }

    public void setOnContentExpandListener(OnContentExpandListener expandListener) {
        mOnContentExpandListener = expandListener;
    }

    /**
     * Does nothing without a content view, leaving mIsContentExpand unchanged.
     */
    public final void expandContent() {
        if (mContentView != null) {
            mIsContentExpand = true;
            mContentView.setVisibility(VISIBLE);
            if (mOnContentExpandListener != null) {
                mOnContentExpandListener.onExpand();
            }
        }
    }

    public final void collapseContent() {
        if (mContentView != null) {
            mIsContentExpand = false;
            mContentView.setVisibility(GONE);
            if(mOnContentCollapseListener != null) {
                mOnContentCollapseListener.onCollapse();
            }
        }
    }

    public interface OnContentCollapseListener {
        void onCollapse();
    }

    public interface OnContentExpandListener {
        void onExpand();
    }

    public interface ViewProvider {
        /**
         * 是否默认就展开内容
         */
        boolean isExpandedByDefault();
        /**
         * 返回头部标题单元View,内容区域将紧随该头部下方。
         */
        View getTitleView();
        /**
         * 返回内容区域View, 内容View将置于头部标题下方。
         */
        View getContentView();
    }

    /**
     * No-op listener for callers that need only one of the two callbacks, or neither.
     */
    public static class EmptyExpandListener implements OnContentCollapseListener, OnContentExpandListener{
        @Override
        public void onExpand() {}

        @Override
        public void onCollapse() {}
    }

    /**
     * Supplies an inflated title layout with the text and an indicator image, collapsed by
     * default; subclasses provide the content view. Its expand and collapse callbacks forward to
     * the ExpandArrowCallback made in getTitleView and do nothing before that has run.
     */
    public abstract static class BaseViewProvider implements OnContentExpandListener,
            OnContentCollapseListener, ViewProvider {
        private LayoutInflater inflater;
        private String title;
        private EmptyExpandListener listener;

        public BaseViewProvider(Context context, int titleId) {
            this(context, context.getString(titleId));
        }

        public BaseViewProvider(Context context, String title) {
            this.inflater = LayoutInflater.from(context);
            this.title = title;
        }

        public LayoutInflater getInflater() {
            return inflater;
        }

        @Override
        public boolean isExpandedByDefault() {
            return false;
        }

        @Override
        public void onExpand() {
            if(listener != null) {
                listener.onExpand();
            }
        }

        @Override
        public void onCollapse() {
            if(listener != null) {
                listener.onCollapse();
            }
        }

        /**
         * Each call inflates a new title and replaces the forwarding listener, so only the latest
         * title's indicator is driven.
         */
        @Override
        public View getTitleView() {
            View titleView = inflater.inflate(R.layout.expandableview_title, null);
            ((TextView)titleView.findViewById(R.id.expandable_view_title)).setText(title);
            ImageView indicatorView = (ImageView)titleView.findViewById(R.id.expandable_view_indicator);
            listener = new ExpandArrowCallback(this, indicatorView);
            return titleView;
        }
    }

    /**
     * Parcelable state carrying the content flag after the superclass data.
     */
    public static class SavedState extends View.BaseSavedState {
        int contentStatus;
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        /**
         * Reads in the order writeToParcel writes: superclass data first, then the int.
         */
        public SavedState(Parcel source) {
            super(source);
            contentStatus = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(contentStatus);
        }
    }
}
