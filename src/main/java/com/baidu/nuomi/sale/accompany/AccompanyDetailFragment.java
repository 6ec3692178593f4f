/*
 * Shows one accompanied-visit record. The record id comes from the hosting activity's intent, the
 * detail is requested through DetailApi with the stored user id and ticket, and the response fills
 * the text views and a list of goal and result rows. initViewAndData must run before fetchDetail,
 * because it binds the views and reads accomRecordId. The response also provides the firm id, type
 * and visit record id. These are kept in fields so a tap on the record-detail label can open the
 * visit record screen with them. Any pending request is cancelled on detach.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.api.DetailApi;
import com.baidu.nuomi.sale.accompany.model.AccomResult;
import com.baidu.nuomi.sale.accompany.model.DetailResponse;
import com.baidu.nuomi.sale.accompany.view.AccomResultView;
import com.baidu.nuomi.sale.accompany.view.DividerPaddingLeft;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class AccompanyDetailFragment extends StatFragment implements
		View.OnClickListener {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Kept so onDetach can cancel the request still in flight; each fetchDetail call replaces it.
	 */
	DetailApi api;

	private TextView acomDateTV;
	private TextView salerTV;
	private TextView managerNameTV;
	private TextView accomFirmNameTV;
	private TextView accomCommentTV;
	private LinearLayout resultLayout;

	/**
	 * Only accomRecordId comes from the intent; firmId, type and visitRecordId stay 0 until a
	 * detail response is filled in, so the detail-label click sends whatever values they hold at
	 * that moment.
	 */
	private long accomRecordId;
	private long firmId;
	private int type;
	private long visitRecordId;

	private AppPreferences mBUPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBUPreference = new AppPreferences(getActivity());
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.accom_detail, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: initViewAndData sets accomRecordId, which fetchDetail then sends as a
		// request parameter.
		initViewAndData(view);
		fetchDetail();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// api is null only if the view was never created, because fetchDetail always assigns it
		// before any early return.
		if (api != null) {
			api.cancel(mapiService());
		}
	}

	private void fetchDetail() {
		// The api and its lifecycle callback are set up before the credential check, so onDetach
		// has an object to cancel even when no request is sent.
		api = new DetailApi();
		api.setLifecycleCallback(new DetailLoadingListener(this));

		Map<String, String> params = new HashMap<String, String>();
		// With no user id or ticket, no request is made and every view keeps its layout text.
		if (TextUtils.isEmpty(mBUPreference.getUserId())
				|| TextUtils.isEmpty(mBUPreference.getTicket())) {
			return;
		}
		params.put("userid", mBUPreference.getUserId());
		params.put("ticket", mBUPreference.getTicket());
		// Sent as "0" when the intent had no accom_record_id extra.
		params.put("accoRecordId", String.valueOf(accomRecordId));
		api.execute(getActivity(), mapiService(), params, DetailResponse.class,
				new DetailCallback(this));
	}

	/**
	 * Stores the three ids for the click handler, then sets each text view only when its field is
	 * non-empty, so blank values leave the layout's text in place.
	 */
	final void fillDetailContentView(DetailResponse response) {
		if (response != null && response.data != null) {
			firmId = response.data.firmId;
			type = response.data.type;
			visitRecordId = response.data.recordid;

			// The visit date is taken from the launching intent, not from the response.
			if (getActivity() != null && getActivity().getIntent() != null) {
				String dateStr = getActivity().getIntent().getStringExtra(
						"accom_visit_date");
				if (!TextUtils.isEmpty(dateStr)) {
					acomDateTV.setText(dateStr);
				}
			}

			if (!TextUtils.isEmpty(response.data.managerName)) {
				managerNameTV.setText(response.data.managerName);
			}
			if (!TextUtils.isEmpty(response.data.salerName)) {
				salerTV.setText(response.data.salerName);
			}
			if (!TextUtils.isEmpty(response.data.firmName)) {
				accomFirmNameTV.setText(response.data.firmName);
			}
			if (!TextUtils.isEmpty(response.data.comment)) {
				accomCommentTV.setText(response.data.comment);
			}

			// Each result adds a row and a divider after it. For example, three results add row,
			// divider, row, divider, row, divider, and the last divider is then removed, leaving
			// five views. A row's label or content is set only when the matching field is
			// non-empty.
			if (response.data.accoResult != null
					&& response.data.accoResult.length > 0) {
				DividerPaddingLeft divider = null;
				for (AccomResult result : response.data.accoResult) {
					AccomResultView resultView = new AccomResultView(
							getActivity());
					if (result != null && !TextUtils.isEmpty(result.goal)) {
						resultView.setLabel(result.goal);
					}
					if (result != null && !TextUtils.isEmpty(result.result)) {
						resultView.setContent(result.result);
					}
					resultLayout.addView(resultView);
					divider = new DividerPaddingLeft(getActivity());
					resultLayout.addView(divider);
				}
				// Removes the trailing divider; divider is non-null here because the array has at
				// least one element.
				resultLayout.removeView(divider);
			}
		}
	}

	private void initViewAndData(View view) {
		((TextView) view.findViewById(R.id.main_top_title)).setText("陪访详情");
		acomDateTV = (TextView) view.findViewById(R.id.accom_date_tv);
		salerTV = (TextView) view.findViewById(R.id.accom_saler_tv);
		managerNameTV = (TextView) view.findViewById(R.id.accom_name_tv);
		accomFirmNameTV = (TextView) view.findViewById(R.id.accom_firm_name);
		accomCommentTV = (TextView) view
				.findViewById(R.id.accom_detail_summary_tv);
		resultLayout = (LinearLayout) view
				.findViewById(R.id.accom_result_layout);

		TextView recordDetailTV = (TextView) view
				.findViewById(R.id.accom_record_detail_label);
		recordDetailTV.setOnClickListener(this);

		// Defaults to 0 when the extra is absent.
		accomRecordId = getActivity().getIntent().getLongExtra(
				"accom_record_id", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_btn_right:
			finishAttachedActivity();
			break;

		case R.id.accom_record_detail_label:
			tj(R.string.event_id_accom,
					R.string.event_id_accom_l_history_visit_detail);
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("btm://visitrecorddetail"));
			intent.putExtra("record_id", visitRecordId);
			intent.putExtra("firm_id", firmId);
			intent.putExtra("merchant_source", type);
			intent.putExtra("VISIT_RECORD_DETAIL_FROM_ACCOM", true);

			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
