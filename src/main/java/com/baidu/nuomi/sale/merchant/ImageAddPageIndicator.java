/*
 * Keeps a horizontally scrolling strip of image thumbnails in step with a ViewPager, and ends the
 * strip with an "add" tile. setViewPager registers the strip as the pager's page-change listener
 * and calls notifyDataSetChanged. That method rebuilds the strip with one ImageItemView per
 * adapter page, plus one extra tile at index count. The extra tile appears only while the page
 * count is below the cap set by setAddTabClickListener, so the cap must be set before the strip is
 * built. setCurrentItem is the one place that moves the pager, marks the selected tile and posts a
 * scroll to it; onPageSelected routes pager swipes back into it. Tiles sit in the inner
 * DividerLinearLayout, which draws dividers between visible children.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.ImageLoader2;

public class ImageAddPageIndicator extends HorizontalScrollView implements ViewPagerPageChangeListener {

    /**
     * One listener object is shared by every page tile; the add tile gets its own
     * PageIndicatorAddClickListener instead.
     */
    private final View.OnClickListener mTabClickListener = new PageIndicatorTabClickListener(this);
    ViewPager mViewPager;
    /**
     * The index last passed to setCurrentItem. It is re-applied after each rebuild and after a
     * width change in onMeasure.
     */
    private int mSelectedTabIndex;
    private final DividerLinearLayout mTabLayout;
    /**
     * The pending scroll runnable is kept so that a newer selection can cancel an older scroll,
     * and so the scroll can be removed on detach and posted again on attach.
     */
    Runnable mTabSelector;
    OnTabReselectedListener mTabReselectedListener;
    OnAddTabListener mAddListener;
    private int mMaxTabWidth;
    /**
     * Cap on pages. The add tile is appended only while the adapter count is below it, and it
     * stays 0 (no add tile) until setAddTabClickListener is called.
     */
    private int mMaxCount;

    public ImageAddPageIndicator(Context context) {
        this(context, null);
    }

    public ImageAddPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Tiles go into this inner layout, not into the scroll view directly, because a
        // HorizontalScrollView holds a single child. Wrap-content width is what lets the strip
        // scroll once the tiles outgrow the view.
        mTabLayout = new DividerLinearLayout(context, R.attr.vpiImageAddPageIndicatorStyle);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the strip fills the viewport, so a few tiles stretch across it
        // instead of bunching at the start.
        boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabLayout.getChildCount();
        // Example: an exact width of 1000px gives 400 with three or more tiles and 500 with two.
        // One tile or an UNSPECIFIED width gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        // When the exact width changed since the last pass, the current tile is reselected so that
        // its scroll is recomputed against the new width.
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only the latest selection may scroll: an older pending runnable is dropped before the
        // new one is posted.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new ScrollToTabRunnable(this, tabView);
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The runnable is removed on detach, so it is posted again here to finish a scroll that
        // was interrupted.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    public static interface OnAddTabListener {
        public void onAddClick();
    }

    interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * Call this before setViewPager or notifyDataSetChanged; the cap is read only while tiles are
     * being built.
     */
    public void setAddTabClickListener(int maxCount, OnAddTabListener listener) {
        mMaxCount = maxCount;
        mAddListener = listener;
    }

    private void addTab(int position, String imgUrl) {
        // A position at or past the adapter count marks the trailing add tile, so positions
        // 0..count-1 are always page tiles.
        if (mViewPager != null && mViewPager.getAdapter() != null && position >= mViewPager.getAdapter().getCount()) {
            // Example: with a cap of 9, an adapter of 8 pages gets an add tile and an adapter of 9
            // pages gets none.
            if (mViewPager.getAdapter().getCount() < mMaxCount) {
                ImageItemView tabView = new ImageItemView(getContext());
                tabView.index = position;
                tabView.setFocusable(true);
                // The add tile listens on its inner root view, while page tiles listen on the tile
                // itself. Its background is cleared, it shows the add drawable, and its delete
                // button is hidden.
                tabView.root.setOnClickListener(new PageIndicatorAddClickListener(this));
                tabView.root.setBackgroundDrawable(null);
                tabView.image.setImageDrawable(getResources().getDrawable(R.drawable.image_add_selector));
                tabView.clearButton.setVisibility(View.GONE);
                mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            ImageItemView tabView = new ImageItemView(getContext());
            tabView.index = position;
            tabView.setFocusable(true);
            tabView.setOnClickListener(mTabClickListener);
            // The string comes from TabTitleProvider.getTabTitle and is handed to the image loader
            // as the image source; a null or empty string leaves the image unset.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader2.getInstance().display(imgUrl, tabView.image);
            }
            mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setViewPager(ViewPager view) {
        // Passing the pager that is already attached, or null, changes nothing. A pager without an
        // adapter is rejected because the rebuild reads its count.
        if (mViewPager == view || view == null) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (mViewPager != null) {
            // Detaching from the previous pager stops two pagers from driving the same strip.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // This is a full rebuild from the adapter, so any added or removed page becomes visible
        // only after this call.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        TabTitleProvider titleProvider = adapter instanceof TabTitleProvider
                ? (TabTitleProvider) adapter
                : null;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            String title = titleProvider != null ? titleProvider.getTabTitle(i) : null;
            addTab(i, title);
        }
        // The call for index count always happens; addTab itself decides whether the add tile
        // appears.
        addTab(count, null);
        // Clamps only an index past count. Example: with the index at 5 and a count of 3, it
        // becomes 2. An index equal to count is left as it is.
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The initial position is applied after the rebuild, so it overrides whatever index the
        // rebuild selected.
        setCurrentItem(initialPosition);
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        mSelectedTabIndex = item;
        // When the page changes, the pager calls onPageSelected, which enters this method again
        // with the same item.
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            // Exactly one tile, the one whose position equals item, is marked selected and
            // scrolled to. That can be the add tile when item equals its index.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    /**
     * Only getTabTitle is called here; its result is used per page as the thumbnail's image
     * source.
     */
    public static interface TabTitleProvider {
        String getTabTitle(int position);

        void onTabRemoved(int index);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }

    // --------------------------------------------------------------------
    // -- Dividers.
    // --------------------------------------------------------------------

    private class DividerLinearLayout extends LinearLayout {

        /**
         * The order of this array fixes the TypedArray indices used below: 0 for divider, 1 for
         * showDividers, 2 for dividerPadding.
         */
        private final int[] ATTRS = new int[]{
                android.R.attr.divider,
                android.R.attr.showDividers,
                android.R.attr.dividerPadding
        };

        private Drawable dividerDrawable;
        private int dividerHeight;
        private int dividerWidth;
        private int showDividers;
        private int dividerPadding;

        DividerLinearLayout(Context context, int defStyle) {
            super(context);
            setGravity(Gravity.CENTER);

            // The values are resolved through the style attribute passed in as defStyle, with no
            // XML attributes of their own.
            final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
            setDividerDrawable(a.getDrawable(0));
            dividerPadding = a.getDimensionPixelSize(2, 0);
            // showDividers is read only on Honeycomb and later. On older versions it stays 0, so
            // hasDividerBeforeChild returns false and no dividers are drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
            }
            a.recycle();
        }

        @Override
        public void setDividerDrawable(Drawable drawable) {
            // Setting the same drawable again returns early and does not force a relayout.
            if (drawable == dividerDrawable) return;
            dividerDrawable = drawable;
            if (drawable != null) {
                dividerWidth = drawable.getIntrinsicWidth();
                dividerHeight = drawable.getIntrinsicHeight();
            } else {
                dividerWidth = 0;
                dividerHeight = 0;
            }
            // A null drawable turns drawing off, so onDraw is skipped entirely.
            setWillNotDraw(drawable == null);
            requestLayout();
        }

        @Override
        protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
                                               int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            // Margins are set on the child's params before the base measure runs, so LinearLayout
            // reserves the divider's space. The slot is a left margin when horizontal and a top
            // margin when vertical.
            final int index = indexOfChild(child);
            final int orientation = getOrientation();
            final LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (hasDividerBeforeChild(index)) {
                if (orientation == VERTICAL) {
                    params.topMargin = dividerHeight;
                } else {
                    params.leftMargin = dividerWidth;
                }
            }

            final int count = getChildCount();
            if (index == count - 1) {
                if (hasDividerBeforeChild(count)) {
                    if (orientation == VERTICAL) {
                        params.bottomMargin = dividerHeight;
                    } else {
                        params.rightMargin = dividerWidth;
                    }
                }
            }

            super.measureChildWithMargins(child, parentWidthMeasureSpec,
                    widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dividers are painted before super.onDraw and before the children, so children
            // overlap them.
            if (dividerDrawable != null) {
                if (getOrientation() == VERTICAL) {
                    drawVertical(canvas);
                } else {
                    drawHorizontal(canvas);
                }
            }

            super.onDraw(canvas);
        }

        private void drawVertical(Canvas canvas) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    if (hasDividerBeforeChild(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        // The divider sits in the top-margin slot reserved during measurement,
                        // directly above the child.
                        final int top = child.getTop() - lp.topMargin;
                        drawHorizontalDivider(canvas, top);
                    }
                }
            }
            if (hasDividerBeforeChild(count)) {
                final View child = getChildAt(count - 1);
                int top = 0;
                if (child == null) {
                    top = getHeight() - getPaddingBottom() - dividerHeight;
                } else {
                    top = child.getBottom();
                }
                drawHorizontalDivider(canvas, top);
            }
        }

        private void drawHorizontal(Canvas canvas) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child != null && child.getVisibility() != GONE) {
                    if (hasDividerBeforeChild(i)) {
                        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        // Example: with a child at left 120 and a divider 2px wide, the divider
                        // spans 118 to 120.
                        final int left = child.getLeft() - lp.leftMargin;
                        drawVerticalDivider(canvas, left);
                    }
                }
            }
            if (hasDividerBeforeChild(count)) {
                final View child = getChildAt(count - 1);
                int left = 0;
                if (child == null) {
                    left = getWidth() - getPaddingRight() - dividerWidth;
                } else {
                    left = child.getRight();
                }
                drawVerticalDivider(canvas, left);
            }
        }

        private void drawHorizontalDivider(Canvas canvas, int top) {
            // A horizontal divider spans the width between the paddings, inset by dividerPadding
            // on both sides.
            dividerDrawable.setBounds(getPaddingLeft() + dividerPadding,
                    top, getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
            dividerDrawable.draw(canvas);
        }

        private void drawVerticalDivider(Canvas canvas, int left) {
            // A vertical divider spans the height between the paddings, inset by dividerPadding at
            // top and bottom.
            dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                    left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
            dividerDrawable.draw(canvas);
        }

        private boolean hasDividerBeforeChild(int childIndex) {
            // Only middle dividers are supported. Index 0 and index count never get one, and
            // nothing is drawn unless SHOW_DIVIDER_MIDDLE is set.
            if (childIndex == 0 || childIndex == getChildCount()
                    || (showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
                return false;
            }

            boolean hasVisibleViewBefore = false;
            // A divider needs at least one earlier child that isn't GONE. Example: with children A
            // (GONE) and B, B gets no divider.
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return hasVisibleViewBefore;
        }
    }

    class ImageItemView extends LinearLayout {
        /**
         * Keeps the owning indicator reachable from each tile.
         */
        final ImageAddPageIndicator indicator = ImageAddPageIndicator.this;
        private ImageView image;
        /**
         * The tile's position in the strip. The add tile's position equals the adapter count.
         */
        private int index;
        private View clearButton;
        private LinearLayout root;
        private Context context;

        public ImageItemView(Context context) {
            super(context);
            this.context = context;
            initView();
        }

        private void initView() {
            setOrientation(LinearLayout.VERTICAL);
            // The layout is inflated into this view as its parent, so it must contain views with
            // the ids root, image and clear; their lookups below depend on that.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pager_indicator_image, this);
            root = (LinearLayout) view.findViewById(R.id.root);
            image = (ImageView) view.findViewById(R.id.image);
            clearButton = view.findViewById(R.id.clear);
            // Every tile gets a delete listener, but the add tile hides the button afterwards.
            clearButton.setOnClickListener(new PageIndicatorDeleteClickListener(this));
        }

        public int getIndex() {
            return index;
        }
    }
}
