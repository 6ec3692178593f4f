/*
 * Lists store-material maintenance records for one chosen day, using the shared pull-to-refresh
 * list base. The date label starts at today's date in yyyy-MM-dd form and serves as the state of
 * the query: each pull-down refresh strips its dashes and sends it as currDate, and the date
 * picker is seeded by parsing it. Both a successful and a failed load reveal a record count.
 * doRedirectToMaintenanceStoreMaterialsPage opens the history screen for a record's store.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.parttime.model.FirmMaintainBase;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;
import java.util.List;

public class MyMaterialRecordsFragment extends PullToRefreshFragment<FirmMaintainBase> {

	private TextView mRecordCount;
	TextView mChooseDateView;
	DateTimePickerDialog mDatePickerDialog;

	private OnClickListener dateClickListener = new MyMaterialRecordsClickListener(this);

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.part_time_my_material_records_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView title = (TextView) view.findViewById(R.id.main_top_title);
		title.setText(R.string.my_material_records_title);

		mChooseDateView = (TextView) view.findViewById(R.id.my_material_chooseDate);
		// The label text is the only place the chosen date is kept. The refresh parameter and the
		// picker both parse it, so it must stay in yyyy-MM-dd form.
		mChooseDateView.setText(DateFormat.format("yyyy-MM-dd", new Date()));

		mRecordCount = (TextView) view.findViewById(R.id.my_material_sum);
		// Hidden until the first load returns, so no count appears before there is data.
		mRecordCount.setVisibility(View.GONE);

		mChooseDateView.setOnClickListener(dateClickListener);

		setListViewOnItemClickListener(new MaterialRecordsItemClickListener(this));
	}

	@Override
	public String requestUrl() {
		return "/tapi/tuan/out/sale/partTime/myMaintainsHistory";
	}

	@Override
	public String emptyViewText() {
		return "若要维护门店物料，请再门店列表进行添加";
	}

	@Override
	public BaseListViewAdapter<FirmMaintainBase> listViewAdapter() {
		return new MaterialRecordsAdapter(getActivity());
	}

	@Override
	public String dataKey() {
		return "maintains";
	}

	// 隐藏分割线
	@Override
	public Drawable divider() {
		return getResources().getDrawable(R.drawable.transparent);
	}

	@Override
	public int listViewDividerHeight() {
		return getResources().getDimensionPixelSize(R.dimen.normal_divider_height);
	}

	@Override
	public TypeToken<List<FirmMaintainBase>> typeToken() {
		return new MaterialRecordsListTypeToken(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the initial load once the activity exists. onViewCreated has already run by then,
		// so the date label is set.
		onPullDownToRefresh();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A label in yyyy-MM-dd form is sent as yyyyMMdd, because trim and replace remove the
		// surrounding spaces and every dash. The parameter is added before calling super so that
		// the request carries the date shown at that moment.
		addParam("currDate", mChooseDateView.getText().toString().trim().replace("-", ""));
		super.onPullDownToRefresh(refreshView);
	}

	@Override
	public void onSuccessCallback() {
		mRecordCount.setVisibility(View.VISIBLE);
		// listSize is whatever the list holds after the load, which may be zero.
		mRecordCount.setText(getResources().getString(R.string.label_my_material_records_sum, listSize()));
	}

	@Override
	public void onFailureCallback() {
		mRecordCount.setVisibility(View.VISIBLE);
		mRecordCount.setText(getResources().getString(R.string.label_my_material_records_sum, listSize()));
	}

	final void showDatePickerDialog() {
		// The date must parse into exactly three parts: year, month and day. A null result or any
		// other length returns without opening the dialog.
		final int[] parseDate = ConfigHelper.parseDate(mChooseDateView.getText().toString());
		if (parseDate == null || parseDate.length != 3) {
			return;
		}
		// The picker takes a zero-based month, so a label month of 3 opens on index 2.
		mDatePickerDialog = new DateTimePickerDialog(getActivity(), new MaterialRecordsDateSetListener(this), parseDate[0],
				parseDate[1] - 1, parseDate[2]);
		mDatePickerDialog.show();
	}

	/**
	 * Binds each maintenance record to a row. It stores a ViewHolder as the view tag, so
	 * findViewById runs only when a row is first inflated and recycled rows reuse the held views.
	 */
	private class MaterialRecordsAdapter extends BaseListViewAdapter<FirmMaintainBase> {

		public MaterialRecordsAdapter(Context context) {
			super(context, R.layout.part_time_my_material_records_item_view);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflateItemView();
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView.findViewById(R.id.nameTV);
				vh.lastMaintenanceView = (TextView) convertView.findViewById(R.id.lastMaintenanceTV);
				vh.lastMaintenancePeopleView = (TextView) convertView.findViewById(R.id.lastMaintenancePeopleTV);
				vh.currentMaintenanceView = (TextView) convertView.findViewById(R.id.currentMaintenanceTV);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			FirmMaintainBase bean = getItem(position);
			vh.nameView.setText(bean.firmName);
			vh.lastMaintenanceView.setText(String.format("上次维护：%s", UiUtils.emptyToDefault(bean.lastMaintains)));
			vh.lastMaintenancePeopleView.setText(String.format("上次维护人：%s", UiUtils.emptyToDefault(bean.lastMaintainerName)));
			vh.currentMaintenanceView.setText(String.format("本次维护：%s", UiUtils.emptyToDefault(bean.currMaintains)));
			return convertView;
		}

		class ViewHolder {
			TextView nameView, lastMaintenanceView, lastMaintenancePeopleView, currentMaintenanceView;
		}
	}

	final void doRedirectToMaintenanceStoreMaterialsPage(FirmMaintainBase bean) {
		// Opens the store materials history screen through a btm scheme URI. The extra name firmid
		// matches the one StoreMaterialsHistoryFragment reads with getLongExtra.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://storematerialshistory"));
		intent.putExtra("firmid", bean.firmId);
		startActivity(intent);
	}

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}

	@Override
	public String getNameForStat() {
		// The simple class name is used as the statistics page name.
		return MyMaterialRecordsFragment.class.getSimpleName();
	}

}
