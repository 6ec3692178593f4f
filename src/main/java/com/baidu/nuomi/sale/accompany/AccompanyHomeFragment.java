/*
 * Home screen listing the user's accompanied-visit history. The list is driven by the
 * PullToRefreshFragment base, which these overrides configure with the request path, the response
 * key accoVisitHis, a Gson type token, the adapter, the empty text and the divider. Beside the
 * list, two counts are fetched through AccomCountApi and written into the stat text views. They
 * are requested when the view is created and again after every successful list load. A local
 * broadcast receiver, registered in onActivityCreated and unregistered in onDestroy, passes
 * refresh requests to HomeRefreshListener. Header taps open the account screen or the create
 * screen, or scroll the list to the top.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.api.AccomCountApi;
import com.baidu.nuomi.sale.accompany.model.RecordItem;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.action.AccomDataRefreshReceiver;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.more.UpdateChecker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccompanyHomeFragment extends
		PullToRefreshFragment<RecordItem> implements View.OnClickListener {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy, so it receives broadcasts
	 * only between those two callbacks.
	 */
	private AccomDataRefreshReceiver refreshReceiver;

	/**
	 * Kept so onDetach can cancel the count request; each requestStatCounts call replaces it.
	 */
	AccomCountApi accomCountRequestApi;

	/**
	 * Written by StatCountCallback with the two counts from the server.
	 */
	TextView leftStatTv;
	TextView rightStatTv;

	private AppPreferences mBUPreference;

	/**
	 * Used by onBackKeyDown to decide whether a back press leaves the screen.
	 */
	private AppUtils.ExitConfirm mExitFunction = new AppUtils.ExitConfirm();

	@Override
	public String requestUrl() {
		// The list request path handed to the base class; search and other screens use different
		// paths.
		return "/tapi/tuan/out/sale/manager/history";
	}

	@Override
	public String emptyViewText() {
		return "暂无陪访历史记录";
	}

	@Override
	public BaseListViewAdapter<RecordItem> listViewAdapter() {
		return new AccompanyRecordAdapter(getActivity());
	}

	@Override
	public String dataKey() {
		// Name of the response field that holds the list items for the base class.
		return "accoVisitHis";
	}

	@Override
	public TypeToken<List<RecordItem>> typeToken() {
		// Supplies the List<RecordItem> type used to parse the items found under dataKey.
		return new HomeListTypeToken(this);
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.accompany_home, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);

		// Counts are requested right away, separately from the list request.
		requestStatCounts();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshReceiver = new AccomDataRefreshReceiver(
				new HomeRefreshListener(this));
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(refreshReceiver,
						AppUtils.createRefreshAccomHomeFilter());
	}

	private void initView(View view) {
		leftStatTv = (TextView) view.findViewById(R.id.stat_tv_left);
		rightStatTv = (TextView) view.findViewById(R.id.stat_tv_right);

		// The views show "0" until counts arrive; StatCountCallback writes only positive values,
		// so a zero count leaves "0" showing.
		leftStatTv.setText("0");
		rightStatTv.setText("0");

		((TextView) view.findViewById(R.id.main_top_title)).setText("我的陪访");
		// Tapping the title scrolls the list back to its first row (see onClick).
		view.findViewById(R.id.main_top_title).setOnClickListener(this);
		ImageView leftIcon = (ImageView) view
				.findViewById(R.id.main_top_left_img);
		leftIcon.setImageResource(R.drawable.icon_accom_my);
		leftIcon.setOnClickListener(this);

		((TextView) view.findViewById(R.id.main_top_btn_create))
				.setOnClickListener(this);

		setListViewOnItemClickListener(new HomeItemClickListener(this));

		getPullToRefreshView().getRefreshableView().setHeaderDividersEnabled(
				false);

		// Starts the first list load without a user pull.
		onPullDownToRefresh();
	}

	@Override
	public Drawable divider() {
		return getResources().getDrawable(R.drawable.accom_list_divider);
	}

	@Override
	public int listViewDividerHeight() {
		// The gap between list rows: 14dp converted to pixels for the current screen density.
		return CommonUtils.dpToPx(getActivity(), 14.0F);
	}

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}

	@Override
	public String getNameForStat() {
		return "AccompanyHomeFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBUPreference = new AppPreferences(getActivity());
		UpdateChecker.getInstance(getActivity()).fetchSettings();
		UpdateChecker.getInstance(getActivity()).setManualCheck(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				refreshReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (accomCountRequestApi != null) {
			accomCountRequestApi.cancel(mapiService());
		}
	}

	final void requestStatCounts() {
		accomCountRequestApi = new AccomCountApi();
		accomCountRequestApi.setLifecycleCallback(new HomeLoadingListener(this));

		Map<String, String> params = new HashMap<String, String>();
		// Without a user id or ticket, no request is sent and the counts keep their current text.
		if (TextUtils.isEmpty(mBUPreference.getUserId())
				|| TextUtils.isEmpty(mBUPreference.getTicket())) {
			return;
		}
		params.put("userid", mBUPreference.getUserId());
		params.put("ticket", mBUPreference.getTicket());
		// A null response class is passed; StatCountCallback receives the body as a String and
		// parses the JSON itself.
		accomCountRequestApi.execute(getActivity(), mapiService(), params,
				null, new StatCountCallback(this));
	}

	@Override
	public void onSuccessCallback() {
		// Refreshes the counts after every successful list load, so a pull-to-refresh updates both
		// the list and the stat views.
		super.onSuccessCallback();
		requestStatCounts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left_img:
			tj(R.string.event_id_accom,
					R.string.event_id_accom_l_account);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("btm://more"));
			intent.putExtra("more_from_accom", true);
			startActivity(intent);
			break;

		case R.id.main_top_title:
			if (getPullToRefreshView() != null) {
				if (getPullToRefreshView().getRefreshableView() != null) {
					getPullToRefreshView().getRefreshableView().setSelection(0);
				}
			}
			break;

		case R.id.main_top_btn_create:
			tj(R.string.event_id_accom,
					R.string.event_id_accom_l_create);
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("btm://accompanycreate")));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// When confirmExit returns false the back press is consumed (returns true) and the screen
		// stays open; otherwise the base class handles the key.
		return mExitFunction.confirmExit()
				? super.onBackKeyDown(keyCode, event) : true;
	}

	/**
	 * 陪访首页列表的 Adapter
	 * */
	private static class AccompanyRecordAdapter extends
			BaseListViewAdapter<RecordItem> {
		public AccompanyRecordAdapter(Context context) {
			super(context, R.layout.accompany_record_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			RecordViewHolder holder;
			// Row lookups run only when a new row view is inflated; recycled rows get their holder
			// back from the view tag.
			if (v == null) {
				v = inflateItemView();
				holder = new RecordViewHolder();
				holder.salerNameTV = (TextView) v
						.findViewById(R.id.accompany_record_saler_name);
				holder.firmNameTV = (TextView) v
						.findViewById(R.id.label_accom_record_firm_name);
				holder.visitDateTV = (TextView) v
						.findViewById(R.id.accompany_record_date);
				holder.commentTV = (TextView) v
						.findViewById(R.id.accom_record_comment);
				v.setTag(holder);
			} else {
				holder = (RecordViewHolder) v.getTag();
			}

			final RecordItem item = getItem(position);
			if (item != null) {
				holder.commentTV.setText(nullToEmpty(item.comment));
				holder.firmNameTV.setText(nullToEmpty(item.firmName));
				holder.salerNameTV.setText(nullToEmpty(item.salerName));
				// Date and weekday are joined by a space; a missing weekday gives the date
				// followed by a single trailing space.
				holder.visitDateTV.setText(nullToEmpty(item.visitDate) + " "
						+ nullToEmpty(item.visitWeek));
			}
			return v;
		}

		private String nullToEmpty(String str) {
			// Returns "" for any value CommonUtils.isEmptyText flags; otherwise returns str
			// unchanged.
			return CommonUtils.isEmptyText(str) ? "" : str;
		}

		static class RecordViewHolder {
			TextView salerNameTV;
			TextView firmNameTV;
			TextView visitDateTV;
			TextView commentTV;
		}
	}
}
