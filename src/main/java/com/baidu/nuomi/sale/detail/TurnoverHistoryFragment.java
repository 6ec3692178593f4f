/*
 * Loads one firm's turnover history and shows it as an expandable list with every group expanded.
 * The firm id comes from the intent on first creation and from saved state afterwards.
 * onViewCreated then runs DealFlowsRequest with the session parameters plus that id, passing it
 * TurnoverResultCallback and TurnoverLoadCallback. Once mTurnoverHistoryBean is set,
 * showTurnoverData builds the adapter from its year list, and onDestroy cancels the request.
 */
package com.baidu.nuomi.sale.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.network.SessionParams;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.adapter.TurnoverHistoryAdapter;
import com.baidu.nuomi.sale.detail.request.DealFlowsRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 
 * 成交记录页Fragment
 *
 */
public class TurnoverHistoryFragment extends StatFragment {

	/**
	 * The same key is used for the intent extra and the saved-state entry.
	 */
	private final static String FIRM_ID = "firm_id";

	private long mFirmId;
	View mRootView;
	private ExpandableListView mTurnoverHistoryListView;
	DealFlowsRequest mTurnoverHistoryApi;
	TurnoverHistoryAdapter mTurnoverHistoryExpannableAdapter;
	TurnoverHistoryResponse mTurnoverHistoryBean;

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			// -1 marks a missing id, and requestTurnoverHistory then sends nothing.
			mFirmId = getActivity().getIntent().getLongExtra(FIRM_ID, -1);
		} else {
			mFirmId = savedInstanceState.getLong(FIRM_ID);
		}
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.turnover_history, null);
		mRootView = v;
		mTurnoverHistoryListView = (ExpandableListView) v
				.findViewById(R.id.turnover_listview);
		mTurnoverHistoryListView.setGroupIndicator(null);
		initTitleBar(v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		requestTurnoverHistory(true);
	}

	private void initTitleBar(View v) {
		TextView titleView = (TextView) v.findViewById(R.id.main_top_title);
		titleView
				.setText(getResources().getString(R.string.turnover_history_title));
	}

	/**
	 * 请求并显示成交记录数据
	 */
	private void requestTurnoverHistory(boolean refresh) {
		if (mFirmId != -1) {
			showTipView(null);
			// One request object is reused across calls, so onDestroy has a single request to
			// cancel.
			if (mTurnoverHistoryApi == null) {
				mTurnoverHistoryApi = new DealFlowsRequest(getActivity());
			}
			mTurnoverHistoryApi
					.setLifecycleCallback(new TurnoverLoadCallback(this, refresh));
			// The id goes in under the lowercase key firmid, as a boxed Long.
			Map<String, Object> params = SessionParams.getSessionParams();
			Long p = mFirmId;
			params.put("firmid", p);
			mTurnoverHistoryApi.executeWithoutCache(getActivity(), mapiService(),
					params, null, new TurnoverResultCallback(this));
		}
	}

	final void showTurnoverData() {
		if (mTurnoverHistoryBean != null && mTurnoverHistoryBean.data != null
				&& mTurnoverHistoryBean.data.turnover != null
				&& mTurnoverHistoryListView != null) {
			// A new adapter is built on every call, and every group is then expanded because an
			// ExpandableListView starts with its groups collapsed.
			mTurnoverHistoryExpannableAdapter = new TurnoverHistoryAdapter(
					getActivity(), getListfromBean(mTurnoverHistoryBean.data));
			mTurnoverHistoryListView
					.setAdapter(mTurnoverHistoryExpannableAdapter);
			// 展开全部
			int groupCount = mTurnoverHistoryExpannableAdapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				mTurnoverHistoryListView.expandGroup(i);
			}
			mTurnoverHistoryListView
					.setOnGroupClickListener(new TurnoverGroupClickListener(this));
		}
	}

	/**
	 * 从Bean中获取所显示数据
	 * 
	 * @param bean
	 *            返回数据Bean
	 * @return List<YearTurnover> 成交记录数据
	 */
	private List<TurnoverHistoryResponse.YearTurnover> getListfromBean(
			TurnoverHistoryResponse.TurnoverWrapper bean) {
		// Returns null and shows a toast when the years array is absent; otherwise it copies
		// Arrays.asList into an ArrayList, since the asList view is fixed-size.
		List<TurnoverHistoryResponse.YearTurnover> list = null;
		if (bean != null && bean.turnover != null && bean.turnover.years != null) {
			List<TurnoverHistoryResponse.YearTurnover> temp = Arrays
					.asList(bean.turnover.years);
			list = new ArrayList<TurnoverHistoryResponse.YearTurnover>(temp);
		} else {
			UiUtils.showToast(getResources().getString(
					R.string.turnover_no_data));
		}
		return list;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState == null) {
			outState = new Bundle();
		}
		// Saving the id lets onCreate restore it after recreation without the intent.
		outState.putLong(FIRM_ID, mFirmId);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending request when the fragment goes away; there is nothing to cancel if
		// no request was made.
		if (mTurnoverHistoryApi != null) {
			mTurnoverHistoryApi.cancel(mapiService());
		}
	}

	private TurnoverHistoryResponse parseBean(String result) {
		TurnoverHistoryResponse turnoverHistoryBean = null;
		// Null or empty text yields null; otherwise CommonUtils.fromJson parses it into a
		// TurnoverHistoryResponse.
		if (!TextUtils.isEmpty(result)) {
			turnoverHistoryBean = CommonUtils.fromJson(
					TurnoverHistoryResponse.class, result);

		}
		return turnoverHistoryBean;
	}

}
