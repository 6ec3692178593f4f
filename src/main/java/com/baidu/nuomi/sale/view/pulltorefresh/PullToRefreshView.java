/*
 * Vertical LinearLayout that holds a pull-down header above the content view. The header is hidden
 * by a negative top margin equal to its height, and pulling, releasing and refreshing all work by
 * changing that margin. Touches are intercepted when the inspector reports a pullable position.
 * Moves then drive the margin and the READY, PULL_DOWN, DOWN_RELEASE_REFRESH and REFRESHING
 * states, and on release fling either starts a refresh or animates the header away through the
 * Scroller and computeScroll. Subclasses supply the content view and the inspector during
 * construction, and callers end a refresh with stopRefresh.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 
 * @desc 下拉刷新核心类，可下拉刷新的view继承该抽象类，可以监听刷新请求以及下拉状态的变化
 *
 */
public abstract class PullToRefreshView<T extends View> extends LinearLayout
		implements TypedMarker<T> {

	public interface PullStateListener {
		void onPullStateChanged(PullToRefreshView<? extends View> view,
				PullState state, PullState prevState);
	}

	public interface RefreshListener {
		void onRefreshRequested(TypedMarker<?> view);
	}

	public interface PullToRefreshInspector {

		boolean isPullable(PullToRefreshView<? extends View> pullToRefreshView);

		boolean isAtTop(PullToRefreshView<? extends View> pullToRefreshView);
	}

	public enum PullState {
		READY(1),
		PULL_DOWN(2),
		DOWN_RELEASE_REFRESH(3),
		REFRESHING(4);

		final int id;

		private PullState(int id) {
			this.id = id;
		}
		
	}

	private boolean mRefreshEnabled = true;
	private PullState state;
	/**
	 * Last raw touch coordinates, -1 before any ACTION_DOWN. Y is updated on every move, X only on
	 * down.
	 */
	private int prevEventY = -1;
	private int prevEventX = -1;
	/**
	 * Animates the header's top margin; computeScroll applies each step.
	 */
	private Scroller mScroller;
	
	private Context mContext;
	private PullToRefreshInspector mPullToRefreshInspector;
	private PullStateListener mPullStateListener;
	private RefreshListener mRefreshListener;
	//下拉view的提供者
	private PullHeader mPulldownViewProdiver;
	/**
	 * 下拉显示view
	 */
	private View pulldownView;
	//可下拉刷新的view
	private T mRefreshableView;

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		init();
	}

	/**
	 * Order matters: the header is added before the content view, so the header is child 0 and the
	 * content sits below it. The subclass factory methods run here, inside the superclass
	 * constructor, before subclass fields are initialised. Edit mode skips all of this, which
	 * leaves the state, scroller and inspector null.
	 */
	private void init() {
		if (isInEditMode()) {
			return;
		}

		mScroller = new Scroller(mContext);
		state = PullState.READY;
		mPullToRefreshInspector = createPullToRefreshInspector();
		resetPulldownView(null);
		initRefreshableView();
	}

	private void resetPulldownView(PullHeader pulldownViewProvider) {
		if (pulldownViewProvider == null) {
			mPulldownViewProdiver = new DefaultPullToRefreshHeader(mContext);
		} else {
			mPulldownViewProdiver = pulldownViewProvider;
		}

		addPulldownView(mPulldownViewProdiver.getView());

	}

	protected PullHeader getPulldownViewProvider() {
		return mPulldownViewProdiver;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void addPulldownView(View pulldownView) {
		if (pulldownView == null) {
			return;
		}

		// 移除之前挂载的view
		int paddingViewIndex = -1;

		// The old header's index is remembered so the new header takes its place and stays above
		// the content view.
		if (this.pulldownView != null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) == this.pulldownView) {
					paddingViewIndex = i;
					break;
				}
			}

			removeView(this.pulldownView);
		}

		// 加入新的view
		int headerHeight = mPulldownViewProdiver.getHeaderHeight();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the height keeps the header fully above the visible area
		// until it is pulled.
		layoutParams.topMargin = -headerHeight;
		if (paddingViewIndex != -1) {
			addView(pulldownView, paddingViewIndex, layoutParams);
		} else {
			addView(pulldownView, layoutParams);
		}

		this.pulldownView = pulldownView;

		// Attach-state listeners exist only from API 12, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			pulldownView.addOnAttachStateChangeListener(new DetachFlingListener(this));
		}
	}

	private void initRefreshableView() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mRefreshableView = createRefreshableView(mContext);
		addView(mRefreshableView, layoutParams);
	}

	/**
	 * 创建自定义的ScrollView，ListView等可进行下拉刷新的view
	 */
	protected abstract T createRefreshableView(Context context);

	public View getPulldownView() {
		return mPulldownViewProdiver == null ? null : mPulldownViewProdiver
				.getView();
	}

	/**
	 * 设置自定义的下拉view提供者
	 */
	public void setPulldownViewProvider(PullHeader pullHeader) {
		if (pullHeader == null) {
			// Null is rejected so the header always has a provider; the default provider is set
			// only in init.
			throw new IllegalArgumentException();
		}

		resetPulldownView(pullHeader);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent当disallow设为true，在Layout上不会接收touch事件
		// 所以这里不允许
		requestDisallowInterceptTouchEvent(false);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		/**
		 * 如果没注册刷新监听或下拉检查器，则不拦截
		 */
		if (mRefreshListener == null || mPullToRefreshInspector == null) {
			return false;
		}

		if (!mRefreshEnabled) {
			return false;
		}

		// Raw screen coordinates are used so that moving the header or the content does not shift
		// the reference point.
		int evY = (int) event.getRawY();
		int evX = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			prevEventY = evY;
			prevEventX = evX;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = evY - prevEventY;
			int deltaX = evX - prevEventX;
			// Only Y is updated here, so deltaX is measured from the down point for the whole
			// gesture.
			prevEventY = evY;
			if (mPullToRefreshInspector.isPullable(this)) {
				// A move is taken only when it is at least 5 px vertically and mostly vertical.
				// Downward moves are taken at once; upward moves are taken only while the header
				// is partly shown, so it can be pushed back.
				if (Math.abs(deltaY) >= 5 && Math.abs(deltaY) >= Math.abs(deltaX)) {
					// 进行下拉操作
					if (deltaY > 0) {
						return true;
					}
					
					//向上移动
					View pullView = mPulldownViewProdiver.getView();
					int headerHeight = mPulldownViewProdiver.getHeaderHeight();
					ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
					if (parms.topMargin > -headerHeight) {
						return true;
					}
				}
			} 
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int evY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fling();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = evY - prevEventY;
			prevEventY = evY;

			// Once a pull has started and the state is not READY, moves keep driving the header
			// even if the inspector no longer reports a pullable position.
			if (mPullToRefreshInspector.isPullable(this) || state != PullState.READY) {
				if (deltaY > 0) {
					pullRefreshView(deltaY);
					return true;
				}
				
				//向上移动
				View pullView = mPulldownViewProdiver.getView();
				int headerHeight = mPulldownViewProdiver.getHeaderHeight();
				ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
				if (parms.topMargin > -headerHeight) {
					pullRefreshView(deltaY);
					return true;
				}
			}
			
		}

		return false;
	}

	/**
	 * 手指拖动时下拉view跟随移动
	 */
	protected void pullRefreshView(int offset) {
		View pullView = mPulldownViewProdiver.getView();
		int headerHeight = mPulldownViewProdiver.getHeaderHeight();
		LayoutParams parms = (LayoutParams) pullView.getLayoutParams();
		// Finger movement is damped to 70%, and the margin never goes below -headerHeight.
		// Example: a margin of -100 and an offset of 30 give -79.
		parms.topMargin = Math.max(parms.topMargin + (int) (offset * 0.7), -headerHeight);
		pullView.setLayoutParams(parms);

		// While refreshing, only the header position changes and the state stays as it is.
		if (state == PullState.REFRESHING) {
			return;
		}

		/**
		 * 此时状态为放开后刷新
		 */
		if (parms.topMargin >= 20 && state != PullState.DOWN_RELEASE_REFRESH) {
			onReleaseRefresh();
		}
		/**
		 * 此时状态为下拉中
		 */
		else if (parms.topMargin < 20 && state != PullState.PULL_DOWN) {
			onPullDown();
		}
		
		mPulldownViewProdiver.setPullState(state == PullState.DOWN_RELEASE_REFRESH, offset);
	}

	/**
	 * On release, the release-to-refresh state starts a refresh and shows the header; if the
	 * refresh is refused, the state goes back to READY and the header hides. Any other state
	 * except REFRESHING also resets and hides the header.
	 */
	final void fling() {
		if (state == PullState.DOWN_RELEASE_REFRESH) {
			if (!performRefresh(true)) {
				onBackToReady();
				hideRefreshView(true);
			}
		} else if (state != PullState.REFRESHING) {
			onBackToReady();
			hideRefreshView(true);
		} else if (state == PullState.REFRESHING) {
			View pullView = mPulldownViewProdiver.getView();
			ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
			int headerHeight = mPulldownViewProdiver.getHeaderHeight();

			// 下拉view露出不到一半时隐藏
			if (parms.topMargin <= 0
					&& Math.abs(parms.topMargin) >= headerHeight / 2) {
				hideRefreshView(false);
			} else {
				displayRefreshView();
			}
		}
	}

	/**
	 * 刷新方法
	 */
	public boolean performRefresh(boolean display) {
		// Refused while a refresh is already running or when refresh is disabled. The state
		// becomes REFRESHING and the listener is called before the header is shown.
		if (isRefreshing() || !mRefreshEnabled) {
			return false;
		}

		onRefresh();
		if (display) {
			displayRefreshView();
		}
		return true;
	}

	/**
	 * 滚动到刷新状态
	 */
	public void displayRefreshView() {
		// Animates only when the content is at its top; otherwise the header state and margin stay
		// as they are. The margin scrolls to 0 over 500 ms.
		if (this.mPullToRefreshInspector.isAtTop(this)) {
			mPulldownViewProdiver.setRefreshingState();

			View pullView = mPulldownViewProdiver.getView();
			ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
			mScroller.startScroll(0, parms.topMargin, 0, 0 - parms.topMargin, 500);
			invalidate();
		}
	}

	/**
	 * 隐藏刷新状态
	 * 
	 * @param updateTime
	 *            为true时同时重置下拉view的状态
	 */
	protected void hideRefreshView(boolean updateTime) {
		View pullView = mPulldownViewProdiver.getView();
		int headerHeight = mPulldownViewProdiver.getHeaderHeight();
		ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();

		// Skipped when the header is already fully hidden.
		if (parms.topMargin > -headerHeight) {
			mScroller.startScroll(0, parms.topMargin, 0, -headerHeight - parms.topMargin, 500);
			invalidate();
		}

		if (updateTime) {
			mPulldownViewProdiver.setPullState(true, -1);
		}
	}

	// -----------------------------------------------------------------------------
	// 下拉状态修改
	// -----------------------------------------------------------------------------
	void onRefresh() {
		changeState(PullState.REFRESHING);
		if (mRefreshListener != null) {
			mRefreshListener.onRefreshRequested(this);
		}
	}

	void onPullDown() {
		changeState(PullState.PULL_DOWN);
	}

	void onReleaseRefresh() {
		changeState(PullState.DOWN_RELEASE_REFRESH);
	}

	protected void onBackToReady() {
		changeState(PullState.READY);
	}

	private void changeState(PullState newState) {
		// The listener is called only on an actual change, with the new state first and then the
		// previous one.
		if (mPullStateListener != null && newState != state) {
			mPullStateListener.onPullStateChanged(this, newState, state);
		}
		state = newState;
	}

	@Override
	public void computeScroll() {
		if (isInEditMode()) {
			return;
		}

		// Each frame sets the margin to the scroller's current value, clamped to fully hidden, and
		// invalidates again until the animation ends.
		if (mScroller.computeScrollOffset()) {
			int currentY = mScroller.getCurrY();

			int headerHeight = mPulldownViewProdiver.getHeaderHeight();
			View pullView = mPulldownViewProdiver.getView();
			ViewGroup.MarginLayoutParams parms = (ViewGroup.MarginLayoutParams) pullView.getLayoutParams();
			parms.topMargin = Math.max(currentY, -headerHeight);
			pullView.setLayoutParams(parms);
			invalidate();
		}
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		mRefreshEnabled = refreshEnabled;
	}
	
	public void stopRefresh() {
		// Records the finish time on the header before going back to READY and hiding it.
		mPulldownViewProdiver.setLastUpdated(Long.valueOf(System.currentTimeMillis()));
		onBackToReady();
		hideRefreshView(true);
	}

	public boolean isRefreshing() {
		return state == PullState.REFRESHING;
	}

	/**
	 * Package-private; subclasses widen its access.
	 */
	T getRefreshableView() {
		return mRefreshableView;
	}

	protected abstract PullToRefreshInspector createPullToRefreshInspector();

	// -----------------------------------------------------------------------------
	// 设置下拉刷新回调监听器
	// -----------------------------------------------------------------------------
	public void setOnRefreshListener(RefreshListener listener) {
		this.mRefreshListener = listener;
	}

	public void setOnPullStateListener(PullStateListener stateListener) {
		this.mPullStateListener = stateListener;
	}

}
