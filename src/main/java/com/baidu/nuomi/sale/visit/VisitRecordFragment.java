/*
 * Shows one month of visits as a pull-to-refresh list grouped by day, fetched from the monthly
 * records endpoint with a "month" parameter. onViewCreated builds two tabs for the current and
 * previous month, computes both year-month strings for the tab listener, and seeds the first
 * request with the current month. The base class turns the "recordsDaily" array of each response
 * into VisitRecordDay items for RecordAdapter. onJsonStringCallback parses the same raw response a
 * second time as a summary to fill in the monthly total.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.view.ListViewGroup;
import com.baidu.nuomi.sale.view.TextViewViewPagerIndicator;
import com.baidu.nuomi.sale.visit.model.DayVisitRecord;
import com.baidu.nuomi.sale.visit.model.VisitRecordDay;
import com.baidu.nuomi.sale.visit.model.VisitRecordSummary;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;

/**
 * 拜访记录
 */
public class VisitRecordFragment extends PullToRefreshFragment<VisitRecordDay> {
	private TextView allNumTV;
	private TextView validNumTV;

	/**
	 * Binds each VisitRecordDay to a visit_record_list_item row, caching the row's view lookups in
	 * a RecordViewHolder stored as the view's tag.
	 */
	class RecordAdapter extends BaseListViewAdapter<VisitRecordDay> {
		final VisitRecordFragment fragment = VisitRecordFragment.this;

		public RecordAdapter(Context context) {
			super(context, R.layout.visit_record_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder = null;
			// Lookups run once per inflated row; recycled rows reuse the cached holder, so both
			// branches below must reset every piece of state an earlier day may have set.
			if (convertView == null) {
				convertView = inflateItemView();

				holder = new RecordViewHolder();
				holder.dateLayout = convertView.findViewById(R.id.date_ll);
				holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
				holder.percentTv = (TextView) convertView.findViewById(R.id.percent_tv);
				holder.arrowIv = (ImageView) convertView.findViewById(R.id.arrow_iv);
				holder.visitDetailLayout = (ListViewGroup) convertView.findViewById(R.id.visit_detail_ll);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			final VisitRecordDay visitRecordDay = getItem(position);
			if (visitRecordDay != null) {
				holder.dateTv.setText(visitRecordDay.day);
				holder.percentTv.setText(visitRecordDay.visitCount + "");

				// A day with at least one record gets a detail group sized to its record count. A
				// null or empty array goes to the else branch, which sets the size to zero and
				// clears the listeners so a recycled row keeps no details from an earlier day.
				if (visitRecordDay.visitRecords != null && visitRecordDay.visitRecords.length > 0) {
					holder.arrowIv.setVisibility(View.VISIBLE);
					holder.visitDetailLayout.setItemSize(visitRecordDay.visitRecords.length);
					holder.visitDetailLayout.setDividerLRMargin(0, 0);
					holder.visitDetailLayout.needFirstAndLastLine(true, false);
					holder.visitDetailLayout.setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					holder.visitDetailLayout.setItemLayoutResId(R.layout.item_visit_history_group_layout);
					// doLayout builds the item views from the size, height and layout set just
					// above, so getItemView(i) below depends on it running first; the group starts
					// GONE so every row opens collapsed.
					holder.visitDetailLayout.doLayout();
					holder.visitDetailLayout.setVisibility(View.GONE);

					final int len = visitRecordDay.visitRecords.length;
					for (int i = 0; i < len; i++) {
						DayVisitRecord item = visitRecordDay.visitRecords[i];

						TextView title_tv = null;
						TextView subtitle_tv = null;
						TextView tag_tv = null;
						title_tv = (TextView) holder.visitDetailLayout.getItemView(i).findViewById(R.id.title_tv);
						subtitle_tv = (TextView) holder.visitDetailLayout.getItemView(i).findViewById(R.id.subtitle_tv);
						tag_tv = (TextView) holder.visitDetailLayout.getItemView(i).findViewById(R.id.tag_tv);

						title_tv.setText(TextUtils.isEmpty(item.firmName) ? "" : item.firmName);
						// The visitProgress ids are mapped to names, joined with ",", and placed
						// into the progress label string.
						subtitle_tv.setText(getString(R.string.visit_record_progress_label, ConfigHelper.mapIdsToNames(item.visitProgress, ",", null)));

						switch (item.valid) {
						case 0:
							tag_tv.setVisibility(View.GONE);
							break;

						case 1:
							tag_tv.setVisibility(View.VISIBLE);
							break;

						default:
							tag_tv.setVisibility(View.GONE);
							break;
						}
						tag_tv.setVisibility(View.GONE);
					}

					// The listener gets the holder so it can reach this row's views, including the
					// collapsed detail group.
					holder.dateLayout.setOnClickListener(new VisitRecordSectionClickListener(this, visitRecordDay, holder));

					holder.visitDetailLayout.setOnItemClickListener(new VisitRecordItemClickListener(this, visitRecordDay));
				} else { // 没有拜访记录时的处理
					// INVISIBLE rather than GONE keeps the arrow's space, so rows without records
					// stay aligned with rows that show it.
					holder.arrowIv.setVisibility(View.INVISIBLE);
					holder.visitDetailLayout.setItemSize(0);
					holder.visitDetailLayout.setVisibility(View.GONE);
					holder.dateLayout.setOnClickListener(null);
					holder.visitDetailLayout.setOnClickListener(null);
				}
			}

			return convertView;
		}

		class RecordViewHolder {
			View dateLayout;
			TextView dateTv;
			TextView percentTv;
			ImageView arrowIv;
			ListViewGroup visitDetailLayout;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.visit_record_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView leftImg = (ImageView) view.findViewById(R.id.main_top_left_img);
		leftImg.setOnClickListener(new VisitRecordBackClickListener(this));

		ImageView rightImg = (ImageView) view.findViewById(R.id.main_top_right_img);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.icon_tab_add);
		rightImg.setOnClickListener(new VisitRecordAddClickListener(this));

		TextView tv = (TextView) view.findViewById(R.id.main_top_title);
		tv.setText(R.string.label_visit_history);

		// 构造viewpage的索引和名称数组
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		// Calendar months are zero-based, hence the +1 before formatting.
		String thisMonth = ConfigHelper.formatYearMonth(year, calendar.get(Calendar.MONTH) + 1);
		// The year is read again after subtracting a month because in January the previous month
		// falls in the year before.
		calendar.add(Calendar.MONTH, -1);
		String historyMonth = ConfigHelper.formatYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		String[] array = new String[] { "本月", "上月" };
		TextViewViewPagerIndicator indicator = (TextViewViewPagerIndicator) view.findViewById(R.id.viewpager_indicator);
		indicator.setArray(array, new VisitRecordMonthTabListener(this, thisMonth, historyMonth));
		// The first request targets the current month, matching tab index 0, which is selected
		// next.
		addParam("month", thisMonth);
		indicator.setCurrentIndex(0);
		
		allNumTV = (TextView) view.findViewById(R.id.all_month_visit_num);
		validNumTV = (TextView) view.findViewById(R.id.valid_month_visit_num);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}
	
	@Override
	public String getNameForStat() {
		return "VisitRecordFragment";
	}

	/**
	 * 刷新API
	 */
	@Override
	public String requestUrl() {
		return "/tapi/tuan/out/sale/visit/recordsMonthly";
	}

	/**
	 * 设置空数据提示
	 */
	@Override
	public String emptyViewText() {
		return "无走访记录，下拉刷新试试！";
	}

	@Override
	public Drawable divider() {
		return getResources().getDrawable(R.drawable.divider);
	}

	@Override
	public BaseListViewAdapter<VisitRecordDay> listViewAdapter() {
		return new RecordAdapter(getActivity());
	}

	/**
	 * Name of the JSON field whose array the base class parses into the list items.
	 */
	@Override
	public String dataKey() {
		return "recordsDaily";
	}

	/**
	 * Tells the base class which generic list type Gson should produce from the dataKey array.
	 */
	@Override
	public TypeToken<List<VisitRecordDay>> typeToken() {
		return new VisitRecordTypeToken(this);
	}

	/**
	 * The base class handles the list; here the whole response is parsed again as
	 * VisitRecordSummary, and only its visitCount is shown. allNumTV is set in onViewCreated, so
	 * this relies on the callback arriving after the view exists. Parse failures are printed and
	 * leave the label unchanged.
	 */
	@Override
	public void onJsonStringCallback(String data) {
		super.onJsonStringCallback(data);
		try {
			Gson gson = new Gson();
			VisitRecordSummary visitRecordSummary = gson.fromJson(data, VisitRecordSummary.class);
			if (visitRecordSummary != null) {
				allNumTV.setText("月总拜访：" + visitRecordSummary.visitCount);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
