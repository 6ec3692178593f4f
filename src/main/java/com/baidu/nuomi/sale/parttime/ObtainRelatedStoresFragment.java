/*
 * Finds stores around the device's location and lets the user narrow them by name or pinyin
 * without a new request. On activity creation it shows a searching state and asks LocationHelper
 * for an update. loadLocation shows the resolved address and stops updates. doSearch clears the
 * filter, adds lat and lng and reloads. Each successful load is copied into allData, which
 * filterData searches in memory. The back key must be pressed twice to leave, with mEditable
 * recording the first press.
 */
package com.baidu.nuomi.sale.parttime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.PullToRefreshFragment;
import com.baidu.nuomi.sale.common.util.AnimationUtil;
import com.baidu.nuomi.sale.common.util.LocationHelper;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.more.UpdateChecker;
import com.baidu.nuomi.sale.parttime.model.MaintainShop;
import com.baidu.nuomi.sale.view.EditTextClear;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ObtainRelatedStoresFragment extends PullToRefreshFragment<MaintainShop> {

	private TextView locationAddress;
	private ImageView locationRefresh;
	private EditTextClear mClearEditText;

	private TextView relatedStoresCount;

	private LocationHelper mLocationUtil;
	private BDLocationListener mLocationListener = new ObtainStoresLocationListener(this);

	private OnClickListener clickListener = new ObtainStoresClickListener(this);

	/**
	 * Request code for the maintenance screen. A RESULT_OK return carrying this code triggers a
	 * reload in onActivityResult.
	 */
	public static int REQUEST_CODE = 0x1000;

	boolean mEditable = false; // 标志位，标志是否已经提示过再按一次返回键退出

	@Override
	public boolean isMenuPageFragment() {
		return false;
	}

	@Override
	public String getNameForStat() {
		return ObtainRelatedStoresFragment.class.getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so that it exists before onActivityCreated calls refreshLocation and
		// before onHiddenChanged or onDestroy use it. It is given the application context rather
		// than the activity.
		mLocationUtil = new LocationHelper(getActivity().getApplicationContext(), mLocationListener, 0);

		UpdateChecker.getInstance(this.getActivity()).fetchSettings();
		UpdateChecker.getInstance(this.getActivity()).setManualCheck(false);
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.part_time_obtain_related_stores_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.main_top_left_img).setOnClickListener(clickListener);

		mClearEditText = (EditTextClear) getView().findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new ObtainStoresTextWatcher(this));
		mClearEditText.setOnClearListener(new ObtainStoresClearListener(this));

		relatedStoresCount = (TextView) view.findViewById(R.id.related_stores_count_tv);
		relatedStoresCount.setVisibility(View.GONE);

		locationAddress = (TextView) view.findViewById(R.id.location_address);
		locationRefresh = (ImageView) view.findViewById(R.id.location_refresh);
		locationRefresh.setOnClickListener(clickListener);

		setListViewOnItemClickListener(new ObtainStoresItemClickListener(this));

		// Pull from start only, so the list refreshes by pulling down and has no pull-up paging.
		getPullToRefreshView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public String requestUrl() {
		return "/tapi/tuan/out/sale/partTime/searchSurround";
	}

	@Override
	public String emptyViewTitleText() {
		return "暂无门店";
	}

	@Override
	public String emptyViewText() {
		return "请检查当前位置定位是否成功";
	}

	@Override
	public BaseListViewAdapter<MaintainShop> listViewAdapter() {
		return new ObtainRelatedStoresFragment.StoreAdapter2(getActivity());
	}

	@Override
	public String dataKey() {
		return "merchants";
	}

	@Override
	public TypeToken<List<MaintainShop>> typeToken() {
		return new ObtainStoresListTypeToken(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No list load starts here. In this class, loads start from doSearch or from a maintenance
		// screen that returns a result.
		refreshLocation();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Location updates run only while the fragment is visible. Hiding it stops them, and
		// showing it again restarts them.
		if (!hidden) {
			mLocationUtil.startLocation();
		} else {
			mLocationUtil.stopLocation();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also stops updates when the fragment is destroyed without having been hidden first.
		mLocationUtil.stopLocation();
	}

	/**
	 * Unfiltered copy of the latest successful load. filterData reads from it, so typing a filter
	 * never issues a request.
	 */
	private List<MaintainShop> allData = new ArrayList<MaintainShop>();

	@Override
	public void onSuccessCallback() {
		allData.clear();
		// The copy is replaced on each success, so filters apply to the newest results. A failed
		// load keeps the previous copy.
		allData.addAll(getList());
		refreshCount();
	}

	@Override
	public void onFailureCallback() {
		refreshCount();
	}

	final void refreshLocation() {
		locationAddress.setText(R.string.search_location_doing);
		locationRefresh.startAnimation(AnimationUtil.createLoadingAnimation());
		mLocationUtil.requestLocationUpdate();
	}

	/**
	 * A null or empty address shows the location error text. In either case the spinner and
	 * location updates stop, so a further location needs refreshLocation or the fragment being
	 * shown again.
	 */
	final void loadLocation(String addr) {
		if (!TextUtils.isEmpty(addr)) {
			locationAddress.setText(getResources().getString(R.string.search_addr_now, addr));
		} else {
			locationAddress.setText(R.string.search_location_err);
		}
		locationRefresh.clearAnimation();
		mLocationUtil.stopLocation();
	}

	final void doSearch(double lat, double lng) {
		// The filter is cleared before the new coordinates are loaded, so the fresh results are
		// not shown under an old search term.
		mClearEditText.setText("");
		addParam("lat", lat);
		addParam("lng", lng);
		onPullDownToRefresh();
	}

	/**
	 * An empty query restores every store. Otherwise the name may match anywhere, ignoring case,
	 * while the pinyin must match from its start. For example, "ab" keeps a store whose pinyin is
	 * "abc" but not one whose pinyin is "cab".
	 */
	final void filterData(String str) {
		List<MaintainShop> targetData = new ArrayList<MaintainShop>();
		if (TextUtils.isEmpty(str)) {
			targetData.addAll(allData);
		} else {
			targetData.clear();
			for (MaintainShop each : allData) {
				String sortKey = each.getName();
				if (sortKey.toLowerCase().contains(str.toLowerCase())
						|| each.getPinyin().toLowerCase().startsWith(str.toLowerCase())) {
					targetData.add(each);
				}
			}
		}
		// loadStaticData runs only when there is at least one match. With no match the current
		// rows stay, and refreshCount reports how many there are.
		if (!targetData.isEmpty()) {
			loadStaticData(targetData);
		}
		refreshCount();
	}

	/**
	 * The count is listSize, the number of rows currently in the list, whether they came from a
	 * load or from a filter.
	 */
	private void refreshCount() {
		relatedStoresCount.setVisibility(View.VISIBLE);
		relatedStoresCount.setText(getResources().getString(R.string.label_related_stores_count,
				listSize()));
	}

	/**
	 * Binds each store to a recycled row through a ViewHolder tag. Distance gets an m suffix, so a
	 * distance of 350 is shown as "350m".
	 */
	private class StoreAdapter2 extends BaseListViewAdapter<MaintainShop> {

		public StoreAdapter2(Context context) {
			super(context, R.layout.part_time_store_item_view);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflateItemView();
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView.findViewById(R.id.name_tv);
				vh.addressView = (TextView) convertView.findViewById(R.id.address_tv);
				vh.distanceView = (TextView) convertView.findViewById(R.id.distance_tv);
				vh.maintainedView = (TextView) convertView.findViewById(R.id.has_maintained_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			MaintainShop store = getItem(position);
			vh.nameView.setText(store.name);
			vh.addressView.setText(store.address);
			vh.distanceView.setText(String.format("%sm", store.distance));
			vh.maintainedView.setText(store.getStatusText());
			return convertView;
		}

		class ViewHolder {
			TextView nameView, addressView, distanceView, maintainedView;
		}

	}

	final void doRedirectToMaintenanceStoreMaterialsPage(MaintainShop store) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://maintenancestorematerials"));
		// The whole store object goes into the intent. The screen is started for a result so that
		// a RESULT_OK return reloads the list.
		intent.putExtra("merchant", store);
		startActivityForResult(intent, REQUEST_CODE);
	}

	final void doRedirectToPersonalPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://more"));
		startActivity(intent);
	}

	/**
	 * 重写退出键，必须得按两次才退出。
	 */
	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// On the first press the method only shows the exit tip, sets mEditable and returns true,
		// which consumes the event. A later press while mEditable is still true clears the toast
		// and hands the key to the base class.
		if (mEditable) {
			// 需要清理掉吐司窗口.
			UiUtils.showToastMessage(null);
			result = super.onBackKeyDown(keyCode, event);
		} else {
			UiUtils.showToastMessageById(R.string.exit_tip);
			mEditable = true;
			// ObtainStoresDelayTask runs on its own thread rather than on the UI thread.
			new Thread(new ObtainStoresDelayTask(this)).start();
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks are needed. Other request codes, or a maintenance screen that does not
		// return RESULT_OK, leave the list unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			onPullDownToRefresh();
		}
	}

}
