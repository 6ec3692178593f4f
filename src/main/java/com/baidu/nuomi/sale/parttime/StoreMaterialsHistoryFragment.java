/*
 * Lists the material-maintenance history of one store. The store is identified by the firmid long
 * extra on the host activity's intent. onCreate adds firmid and onActivityCreated adds fromTime,
 * the current time as yyyyMMddHHmmss, before the first load. Each row has a date header and a
 * detail area. Each gets its own click listener bound to that row's record, and the detail area
 * leads to the materials detail screen.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.parttime.model.MaintainRecord;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StoreMaterialsHistoryFragment extends PullToRefreshFragment<MaintainRecord> {

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}

	@Override
	public String getNameForStat() {
		return StoreMaterialsHistoryFragment.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The value comes from the activity's intent, not from fragment arguments. A missing extra
		// sends firmid 0.
		addParam("firmid", getActivity().getIntent().getLongExtra("firmid", 0));
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.visit_history_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView title = (TextView) view.findViewById(R.id.main_top_title);
		title.setText(R.string.store_materials_history);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// fromTime is set once here, outside any refresh override, so in this class it stays at
		// the moment the activity was created.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		addParam("fromTime", sdf.format(new Date()));
		onPullDownToRefresh();

	}

	@Override
	public String requestUrl() {
		return "/tapi/tuan/out/sale/partTime/maintainsHisList";
	}

	@Override
	public String emptyViewText() {
		return "无门店物料历史，下拉刷新试试！";
	}

	@Override
	public BaseListViewAdapter<MaintainRecord> listViewAdapter() {
		return new MaintenanceHistoryAdapter(getActivity());
	}

	@Override
	public String dataKey() {
		return "maintains";
	}

	@Override
	public TypeToken<List<MaintainRecord>> typeToken() {
		return new StoreMaterialsHistoryListTypeToken(this);
	}

	@Override
	public void onSuccessCallback() {
	}

	@Override
	public void onFailureCallback() {
		super.onFailureCallback();
	}

	class MaintenanceHistoryAdapter extends BaseListViewAdapter<MaintainRecord> {
		/**
		 * Reference to the enclosing fragment. The row listeners receive the adapter itself.
		 */
		final StoreMaterialsHistoryFragment fragment = StoreMaterialsHistoryFragment.this;

		public MaintenanceHistoryAdapter(Context context) {
			super(context, R.layout.part_time_maintenance_store_materials_item_view);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflateItemView();
				vh = new ViewHolder();
				vh.dateLayout = convertView.findViewById(R.id.date_ll);
				vh.dateIcon = (ImageView) convertView.findViewById(R.id.date_iv);
				vh.dateView = (TextView) convertView.findViewById(R.id.date_tv);
				vh.detailLayout = convertView.findViewById(R.id.detail_ll);
				vh.maintainerView = (TextView) convertView.findViewById(R.id.maintainer_tv);
				vh.materialsView = (TextView) convertView.findViewById(R.id.materials_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			MaintainRecord b = getItem(position);
			vh.dateView.setText(b.maintainTime);
			// isSectionShown drives two things at once: when the detail is hidden, the icon is
			// selected and the detail layout is GONE.
			vh.dateIcon.setSelected(!b.isSectionShown);
			vh.detailLayout.setVisibility(!b.isSectionShown ? View.GONE : View.VISIBLE);
			// The maintainer name is HTML-escaped before it goes into the font markup.
			// String.valueOf turns a null name into the text "null" instead of failing.
			String maintain = "维护人：<font color='#FF5ACE'>" + TextUtils.htmlEncode(String.valueOf(b.maintainerName)) + "</font>";
			vh.maintainerView.setText(Html.fromHtml(maintain));
			String total = "维护物料：<font color='#FF5ACE'>" + b.total + "个</font>";
			vh.materialsView.setText(Html.fromHtml(total));
			// Listeners are recreated on every bind, so a recycled row acts on the record now at
			// its position, not on the record it was first inflated for.
			vh.dateLayout.setOnClickListener(new StoreMaterialsHistoryClickListener(this, b, vh));
			vh.detailLayout.setOnClickListener(new StoreMaterialsHistoryDetailClickListener(this, b));
			return convertView;
		}

		class ViewHolder {
			View dateLayout, detailLayout;
			TextView dateView, maintainerView, materialsView;
			ImageView dateIcon;
		}
	}

	final void doRedirectToMaterialsDetailPage(MaintainRecord item) {
		// Passes the record id, the maintenance time and the maintainer's name. The name is sent
		// under the key lastMaintainerName.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://materialsdetail"));
		intent.putExtra("recordId", item.recordId);
		intent.putExtra("maintainTime", item.maintainTime);
		intent.putExtra("lastMaintainerName", item.maintainerName);
		startActivity(intent);
	}

}
