/*
 * Drives the merchant store form. It reads the op type, clue id and store bean from the intent,
 * builds the widgets, fills them from a bean or a restored draft, and sends the form to the
 * server. Location fixes fill the coordinates and address, and can trigger a district and bizarea
 * lookup when a new photo asks for one; a city lookup is repeated on each location callback until
 * a city id is known. On submit the fields are checked in order, a create first goes through a
 * duplicate check, local photos are uploaded, and the assembled parameter map is sent as a create
 * or an edit. Shared state lives in fields: coordinates, chosen city/district/mall ids, hours and
 * phone rows in TreeMaps keyed by growing counters, and draftId, which lets repeated draft saves
 * reuse one record id. Drafts are written when the activity finishes without a submit or a user
 * save, and in onSaveInstanceState so onCreate can rebuild the form from the stored record.
 */
package com.baidu.nuomi.sale.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.BusinessUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.DataCacheHelper;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.common.util.NetworkUtils;
import com.baidu.nuomi.sale.common.util.NumberValidator;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.common.util.WifiHelper;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.adapter.MultiChooseStringAdapter;
import com.baidu.nuomi.sale.detail.adapter.MyGridViewAdapter;
import com.baidu.nuomi.sale.detail.request.AutoClueInfoRequest;
import com.baidu.nuomi.sale.detail.request.AutoLocationRequest;
import com.baidu.nuomi.sale.detail.request.BizAreaRequest;
import com.baidu.nuomi.sale.detail.request.BrandSearchRequest;
import com.baidu.nuomi.sale.detail.request.DistrictsRequest;
import com.baidu.nuomi.sale.detail.request.DuplicateRequest;
import com.baidu.nuomi.sale.detail.request.SaveDetailRequest;
import com.baidu.nuomi.sale.detail.request.SaveInfoRequest;
import com.baidu.nuomi.sale.detail.request.UserCityRequest;
import com.baidu.nuomi.sale.justify.WidthSpan;
import com.baidu.nuomi.sale.search.map.ReLocateMapFragment;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.view.DateTimePickerDialog;
import com.baidu.nuomi.sale.view.MyGridView;
import com.baidu.nuomi.sale.view.SpinnerWithMultiChoiceListViewDialog;
import com.baidu.nuomi.sale.view.SpinnerWithSingleChoiceListViewDialog;
import com.baidu.nuomi.sale.visit.VisitTakePhotoFragment;
import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.LocationService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as click listener for the top bar and the coordinate row, and as LocationListener so the
 * location service can push fixes into the form. Many fields and methods are package-private, and
 * the helper listeners and callbacks are each built with a reference to this fragment.
 */
public class CreateOrEditFragment extends StatFragment implements View.OnClickListener, LocationListener {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Character limit of the appeal text; handleBackEvent resets the remaining-count label to this
	 * value when the appeal panel is closed.
	 */
	static final int TEXT_MAX = 200;

	// 新建门店
	public static final int OP_TYPE_CREATE = 0;
	// 编辑门店
	public static final int OP_TYPE_EDIT = 1;
	// 上报信息
	public static final int OP_TYPE_REPORT = 2;
	// 创建门店并派单
	public static final int OP_TYPE_CLUE_CREATE = 3;
	/**
	 * No case in onViewCreated handles this value, so an intent carrying it reaches the default
	 * branch, which closes the screen.
	 */
	public static final int OP_TYPE_REJECT_FIRM = 4;
	TextView rightTopBtn;
	private View coordinateLlayout;

	/**
	 * Set in onCreate; startLocate registers this fragment as a listener on it and onDestroy
	 * removes it.
	 */
	private LocationService mLocationService;
	private WifiInfo wifiInfoBean;
	/**
	 * Request parameters filled by doCreate or doEditOrReport and by the put...Params helpers. The
	 * map is a field and no method here clears it, so a repeated submit writes into the same map
	 * and overwrites keys of the same name.
	 */
	private Map<String, Object> createMap = new HashMap<String, Object>();
	AppPreferences mBuPreference;
	/**
	 * Read from the "from_mendianxiangguan" extra. When set, a create screen is still filled from
	 * detailBean, the title shows the edit text, and the merchant name stays editable.
	 */
	private boolean isFromReject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLocationService = locationService();
		mBuPreference = new AppPreferences(BUApplication.getInstance());

		// Intent extras are read first; when a saved state exists below, opType and detailBean are
		// replaced by the restored values and isCreate is forced to false.
		if (getActivity() != null && getActivity().getIntent() != null)

		{
			isCreate = getActivity().getIntent().getBooleanExtra("is_create", false);
			opType = getActivity().getIntent().getIntExtra("op_type", -1);
			detailBean = (FirmInfo) getActivity().getIntent().getSerializableExtra("detail_bean");

			isFromReject = getActivity().getIntent().getBooleanExtra("from_mendianxiangguan", false);
		}

		// After the process was killed, the form is rebuilt from the draft record whose SQLite id
		// onSaveInstanceState put in the bundle.
		if (savedInstanceState != null) {
			// restore from application save.
			com.baidu.tuan.util.Logger.error("onCreate---restore:savedInstanceState!");
			isCreate = false;
			opType = savedInstanceState.getInt("opType_bundle", -1);
			long restoreDraftId = savedInstanceState.getLong("draft_id_bundle", 0);
			com.baidu.tuan.util.Logger.error("onCreate---restoreDraftId:" + restoreDraftId);
			if (restoreDraftId == 0) {
				// 没有已保存的草稿，不做恢复
				loginTicket = mBuPreference.getTicket();
				return;
			}
			// A failed lookup or JSON parse is only logged, leaving detailBean as it was read from
			// the intent.
			try {
				LocalFileRecord restoreState = JsonUtils.fromJson(DraftDao.getDraftById(getActivity(), restoreDraftId).json,
						LocalFileRecord.class);
				detailBean = restoreState;
			} catch (Exception e) {
				com.baidu.tuan.util.Logger.error("error in restore savedInstanceState by a saved draft.");
				e.printStackTrace();
			}
		}
		// Loaded on both paths through this method, because every request built in this class
		// sends the ticket.
		loginTicket = mBuPreference.getTicket();

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.merchant_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each handled op type calls initView before any fill, since updateView writes into the
		// widgets initView looks up. A fresh create (isCreate true, not from a rejected store)
		// keeps the blank defaults; edit, report, a rejected store and a non-fresh create are
		// filled from detailBean.
		switch (opType) {
		case OP_TYPE_CREATE:
			if (isFromReject) {
				initView(view);
				updateView();
			} else {
				initView(view);
				if (!isCreate) {
					updateView();
				}
			}
			break;
		case OP_TYPE_EDIT:
			initView(view);
			updateView();
			break;
		case OP_TYPE_REPORT:
			initView(view);
			updateView();
			break;
		case OP_TYPE_CLUE_CREATE:
			initView(view);
			// 来自草稿箱时直接恢复草稿数据，否则请求线索信息
			if (getActivity() != null && getActivity().getIntent() != null
					&& getActivity().getIntent().getBooleanExtra("merchant_clue_from_draft", false)) {
				updateView();
			} else {
				getClueInfo(view);
			}
			break;
		// isSavedDraftByUser is set before finishing so onPause does not store a draft of the
		// empty form.
		default:
			isSavedDraftByUser = true;
			finishAttachedActivity();
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Location starts once the activity exists; each fix or failure then arrives in
		// onLocationChanged.
		startLocate();
	}

	/**
	 * Loads the clue named by the "merchant_clue_id" extra. A missing or non-positive id closes
	 * the screen, again with isSavedDraftByUser set so no draft is written.
	 */
	private void getClueInfo(View view) {
		if (getActivity() != null && getActivity().getIntent() != null) {
			clueId = getActivity().getIntent().getLongExtra("merchant_clue_id", -1);
		}

		if (clueId <= 0) {
			// in case of invalid arguments.
			isSavedDraftByUser = true;
			finishAttachedActivity();
			return;
		}

		AutoClueInfoRequest clueInfoRequest = new AutoClueInfoRequest();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("clueId", clueId);
		paramMap.put("userid", mBuPreference.getUserId());
		// The request shows a loading dialog through its lifecycle callback, and the response goes
		// to DetailCallback built with this fragment.
		clueInfoRequest.setLifecycleCallback(new LoadingDialogListener(this, clueInfoRequest));
		clueInfoRequest.execute(getActivity(), mapiService(), paramMap, DealDetailResponse.class, new DetailCallback(
				this));
	}

	private void restoreFailedPhoto(Bundle savedInstanceState) throws Exception {
		if (mBuPreference.isPhotoTransferFailed()) {
			if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("photoFilePath_bundle"))) {
				String pathString = savedInstanceState.getString("photoFilePath_bundle");
				new VisitTakePhotoFragment.ResizeImageTask(this, pathString, new PhotoTakenCallback(this, pathString)).execute();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// A draft is stored here only when the activity is finishing and neither a successful
		// submit nor a user-driven save or close has been flagged; a pause that does not finish
		// the activity writes nothing here, and onSaveInstanceState covers that case.
		if (!isSubmitSuccess && !isSavedDraftByUser) {
			if (getActivity().isFinishing()) {
				// 不主动保存草稿,被系统回收,才存储草稿
				saveDraft(null);
				if (opType != OP_TYPE_CLUE_CREATE) {
					// 上报信息 提示优化，保存为草稿 不提示用户
					UiUtils.showToastById(R.string.msg_has_save_to_draft);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Removing the listener stops onLocationChanged from running against this fragment after
		// it is destroyed.
		if (mLocationService != null) {
			mLocationService.removeListener(this);
		}
		System.gc();
	}

	/*
	 * 初始化布局控件
	 */
	private void initView(View view) {

		view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, view));
		((ScrollView) view.findViewById(R.id.parent_scroll_view)).setOnTouchListener(new HideKeyboardTouchListener(this));

		WidthSpan.justifyTextViews(view, R.id.label_long, R.id.label_bizarea, R.id.label_phone);
		// 最顶部文案字体颜色
		int colorTheme = getResources().getColor(R.color.colorTheme);
		((TextView) view.findViewById(R.id.edit_tip_layout)).setText(Html.fromHtml("<font color='" + colorTheme + "'>品类、商家电话、拍照标注、门店地址</font>为重点审核项目，"
				+ "请务必保证正确！"));

		// 初始化品牌
		initBrandView(view);
		customNameET = (EditText) view.findViewById(R.id.edit_merchant_name);
		// 线索建店时在商家名前显示图标
		if (opType == OP_TYPE_CLUE_CREATE) {
			// For clue creates an icon is drawn left of the merchant name at a third of its
			// natural size. setBounds is required because setCompoundDrawables uses the drawable's
			// bounds as given, unlike the WithIntrinsicBounds variant.
			Drawable drawable = getResources().getDrawable(R.drawable.icon_qhz);
			int minimumWidth = drawable.getMinimumWidth();
			int minimumHeight = drawable.getMinimumHeight();
			drawable.setBounds(0, 0, minimumWidth / 3, minimumHeight / 3);
			customNameET.setCompoundDrawablePadding(CommonUtils.dpToPx(getActivity(), getResources().getDimension(R.dimen.small_padding_length)));
			customNameET.setCompoundDrawables(drawable, null, null, null);
		}
		subbranchNameET = (EditText) view.findViewById(R.id.edit_subbranch_name);
		locationXYTV = (TextView) view.findViewById(R.id.edit_location_xy);
		locationXYTV2 = (TextView) view.findViewById(R.id.text_location_xy);
		locationAddrTV = (TextView) view.findViewById(R.id.text_location_addr);
		coordinateLlayout = view.findViewById(R.id.coordinate_layout);
		coordinateLlayout.setOnClickListener(this);

		// 初始化门店照片
		MyGridView imageGridView = (MyGridView) view.findViewById(R.id.gridview_storeFrontImage);
		// 添加图片控件
		if (getActivity() != null) {
			myGridViewAdapter = new MyGridViewAdapter(getActivity());
			imageGridView.setAdapter(myGridViewAdapter);
		}

		cityNameTV = (TextView) view.findViewById(R.id.edit_city);
		districtSpinner = (SpinnerWithSingleChoiceListViewDialog) view.findViewById(R.id.spinner_district);
		// The district and mall pickers start disabled; their entries are filled by
		// onFetchDistrictListSuccess and onFetchShoppingMallListSuccess.
		districtSpinner.setEnabled(false);
		smSpinner = (SpinnerWithSingleChoiceListViewDialog) view.findViewById(R.id.spinner_shopping_mall);
		smSpinner.setEnabled(false);

		addressET = (EditText) view.findViewById(R.id.edit_address_detail);
		averagePriceET = (EditText) view.findViewById(R.id.edit_average_price);
		// dataCacheHelper must exist before the category panel is built, because the panel is
		// constructed from its cached catalog data.
		dataCacheHelper = new DataCacheHelper(getActivity(), mapiService());
		wifiHeper = new WifiHelper(getActivity());
		initTitleView(view);
		initAppealView(view);
		initTopBar(view);
		// Besides categories, the panel holds the chain (business type) and merchant-level choices
		// that updateView restores and that submit, draft and validation code read back through
		// getChain and getMerchantLevel.
		gridViewDecorator = new ShopCategoryPanel(getActivity(), view, dataCacheHelper.getCatalogs().data);
		initBizareaView(view);
		initOpenHoursView(view);
		initPhoneView(view);
		initModifyReasonView(view);
		initWifiView(view);
		initFeatureServiceView(view);
		initAtmosphereView(view);

		// The bottom button, whose id refers to saving a draft, is relabelled "提交" and submits
		// through SubmitClickListener.
		TextView btnSave = (TextView) view.findViewById(R.id.btn_saveToDraft);
		btnSave.setText("提交");
		btnSave.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * 初始化品牌
	 * 
	 * @param rootView
	 */
	@Deprecated
	private void initBrandView(View rootView) {
		// City type 1 hides the brand row and skips every brand setup step, so brandNameTV and
		// brandBelongTV stay null. Other cities hide the row for non-create op types but still
		// bind the views and listeners.
		View brandRootView = rootView.findViewById(R.id.brand_layout);
		if (mBuPreference != null && mBuPreference.getCityType() == 1) {
			brandRootView.setVisibility(View.GONE);
		} else {
			if (opType != OP_TYPE_CREATE) {
				// 其他情形都不显示
				brandRootView.setVisibility(View.GONE);
			}
			brandNameTV = (TextView) rootView.findViewById(R.id.text_merchant_brand_name);
			brandBelongTV = (TextView) rootView.findViewById(R.id.text_merchant_brand_belong);
			if (getActivity() != null && getActivity().getIntent() != null) {
				// A keyword passed in the intent starts an automatic brand search only for city
				// type 0.
				brandSearchKeywords = getActivity().getIntent().getStringExtra("brand_search_keywords");
				if (!TextUtils.isEmpty(brandSearchKeywords)
						&& mBuPreference != null
						&& mBuPreference.getCityType() == 0) {
					// 有品牌关键字时自动搜索品牌
					doBrandSearch();
				}
			}
			BrandSearchClickListener listener2 = new BrandSearchClickListener(CreateOrEditFragment.this);
			rootView.findViewById(R.id.text_merchant_brand_name_tip).setOnClickListener(listener2);
			brandNameTV.setOnClickListener(listener2);
		}
	}

	/**
	 * The reason row is hidden for a fresh create and for a bean whose firmId is 0, in line with
	 * isModifyReasonValid, which asks for a reason only when not creating and the firm id is
	 * non-zero.
	 */
	private void initModifyReasonView(View rootView) {
		View reason_layout = rootView.findViewById(R.id.reason_layout);
		View reason_devider_gap = rootView.findViewById(R.id.reason_devider_gap);
		if (isCreate) {
			reason_layout.setVisibility(View.GONE);
			reason_devider_gap.setVisibility(View.GONE);
		} else {
			if (detailBean != null && detailBean.firmId == 0) {
				reason_layout.setVisibility(View.GONE);
				reason_devider_gap.setVisibility(View.GONE);
			}
		}
		reasonET = (EditText) rootView.findViewById(R.id.edit_modeify_reason);
	}

	/**
	 * 初始化 top title
	 */
	private void initTitleView(View view) {
		title = (TextView) view.findViewById(R.id.main_top_title);
		setTitleName();
	}

	/**
	 * 设置title name
	 * 
	 */
	private void setTitleName() {
		switch (opType) {
		case OP_TYPE_CREATE:
		case OP_TYPE_CLUE_CREATE:
			title.setText(R.string.title_merchant_create);
			break;
		case OP_TYPE_EDIT:
			title.setText(R.string.title_merchant_edit);
			break;
		case OP_TYPE_REPORT:
			title.setText(R.string.title_merchant_report);
			break;

		}
		// A rejected-store screen overrides whatever the switch chose; an op type the switch does
		// not list leaves the title untouched. handleBackEvent calls this method again to restore
		// the title after the appeal panel closes.
		if (isFromReject) {
			title.setText(R.string.title_merchant_edit);
		}
	}

	private void initAtmosphereView(View rootView) {
		atmosphereTV = (TextView) rootView.findViewById(R.id.text_restaurant_atmosphere);
		atmosphereTV.setOnClickListener(new AtmosphereClickListener(CreateOrEditFragment.this));
	}

	private void initFeatureServiceView(View rootView) {
		specialServiceTV = (TextView) rootView.findViewById(R.id.text_feature_service);
		specialServiceTV.setOnClickListener(new SpecialServiceClickListener(CreateOrEditFragment.this));
	}

	private void initWifiView(View rootView) {
		hasWiFiTV = (TextView) rootView.findViewById(R.id.text_hasGetWifi);
		wifiFetchPB = (ProgressBar) rootView.findViewById(R.id.fetch_wifi_progressBar);
		rootView.findViewById(R.id.btn_get_wifiInfo).setOnClickListener(new WifiFetchClickListener(CreateOrEditFragment.this));
	}

	private void initPhoneView(View rootView) {
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.layout_add_phone);

		// The first phone row is the static one in the layout, with its divider hidden. Because
		// phoneKey starts at 0, this row is registered under key 1.
		View reason_layout = phoneLayout.findViewById(R.id.add_phone_inner_layout);
		View reason_devider_gap = reason_layout.findViewById(R.id.divider);
		reason_devider_gap.setVisibility(View.GONE);

		// init first position phone view.
		phoneET = (EditText) rootView.findViewById(R.id.edit_phone);

		// phoneMap is a TreeMap keyed by a growing counter, so phone rows are iterated in the
		// order they were added.
		phoneMap.put(getNextPhoneKey(), phoneET);

		((ImageButton) rootView.findViewById(R.id.btn_add_phone)).setOnClickListener(new AddPhoneClickListener(CreateOrEditFragment.this));
	}

	private void initOpenHoursView(View rootView) {
		openingHoursLayout = (LinearLayout) rootView.findViewById(R.id.layout_working_time);

		LinearLayout reason_layout2 = (LinearLayout) rootView.findViewById(R.id.openning_hours_inner_layout);
		View reason_devider_gap2 = reason_layout2.findViewById(R.id.divider);
		reason_devider_gap2.setVisibility(View.GONE);

		((ImageButton) rootView.findViewById(R.id.btn_add_working_time)).setOnClickListener(new AddOpenHoursClickListener(CreateOrEditFragment.this));

		// init first position
		int key0 = getNextHourKey();
		// The first hours row is seeded with 10:00 to 21:00 under key 1. updateOpenHoursView2
		// later overwrites this entry through getCurrentHourKey, which still returns 1 because the
		// first restored range is handled before any extra row is added.
		OpeningHours hour0 = new OpeningHours();
		hour0.startTime = "10:00";
		hour0.endTime = "21:00";
		hoursMap.put(key0, hour0);

		hourFromTV = createOpenHoursFromView(rootView, key0);
		hourFromTV.setText(hour0.startTime);
		hourToTv = createOpenHoursToView(rootView, key0);
		hourToTv.setText(hour0.endTime);
	}

	private void initBizareaView(View rootView) {
		bizareaSpinner = (SpinnerWithMultiChoiceListViewDialog) rootView.findViewById(R.id.text_bizarea);
		bizareaSpinner.title(R.string.label_bizarea);
		bizareaSpinner.setErrorMsg("无商圈信息");
		bizareaSpinner.setOnTouchListener(new AutoMatchTouchListener(CreateOrEditFragment.this));
	}

	/**
	 * 申诉内容模块初始化
	 */
	private void initAppealView(View view) {
		appealLayout = view.findViewById(R.id.appeal_full_layout);
		appealET = (EditText) view.findViewById(R.id.edit_appeal);
		charNumTV = (TextView) view.findViewById(R.id.number_textview);

		clearIV = (ImageView) view.findViewById(R.id.appeal_text_clear);
		clearIV.setOnClickListener(new ClearAppealListener(CreateOrEditFragment.this));
		if (appealET != null) {
			appealET.addTextChangedListener(new AppealContentWatcher(CreateOrEditFragment.this));
		}
	}

	/**
	 * 初始化顶部栏按钮
	 */
	private void initTopBar(View view) {
		leftTopBtn = (ImageView) view.findViewById(R.id.main_top_left_img);
		leftTopBtn.setOnClickListener(this);

		leftTopTV = (TextView) view.findViewById(R.id.main_top_left_text);
		leftTopTV.setOnClickListener(this);

		// 右上角提交
		rightTopBtn = (TextView) view.findViewById(R.id.main_top_right_text);
		rightTopBtn.setOnClickListener(this);
	}

	/**
	 * 根据恢复的时间创建时间控件
	 * 
	 * @param hour
	 */
	final void createOpenHoursLayoutWithData(OpeningHours hour) {
		// Adds one extra hours row for restored data. The key is taken once, so the start, end and
		// delete listeners of the row all point at the same hoursMap entry.
		if (getActivity() != null) {
			final LinearLayout hoursItemView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.add_working_time_plus, null);
			int key = getNextHourKey();
			hoursMap.put(key, hour);
			TextView textview_working_time_from = createOpenHoursFromView(hoursItemView, key);
			TextView textview_working_time_to = createOpenHoursToView(hoursItemView, key);
			textview_working_time_from.setText(TextUtils.isEmpty(hour.startTime) ? "" : hour.startTime);
			textview_working_time_to.setText(TextUtils.isEmpty(hour.endTime) ? "" : hour.endTime);
			ImageButton banner_delete = (ImageButton) hoursItemView.findViewById(R.id.btn_add_working_time);
			banner_delete.setImageResource(R.drawable.bg_working_time_del);
			banner_delete.setOnClickListener(new RemoveHoursRowListener(CreateOrEditFragment.this, hoursItemView, key));

			hoursItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The pre-increment places the first extra row at child index 1 of openingHoursLayout,
			// the next at 2, and so on, each after the rows already there.
			openingHoursLayout.addView(hoursItemView, ++hoursNum);
		}
	}

	/**
	 * 创建营业时间底下 startTime
	 * 
	 * @param rootView
	 * @param key
	 *            每条数据的key
	 */
	private TextView createOpenHoursFromView(View rootView, final int key) {
		// Looks up the start-time view inside the given row and binds a listener carrying the row
		// key, so the picker opened for it reads that row's times from hoursMap.
		TextView hourTextView = (TextView) rootView.findViewById(R.id.textview_working_time_from);
		hourTextView.setOnClickListener(new StartTimeClickListener(CreateOrEditFragment.this, hourTextView, key));
		return hourTextView;
	}

	/**
	 * 创建营业时间底下 endTime
	 * 
	 * @param rootView
	 * @param key
	 *            每条数据的key
	 */
	private TextView createOpenHoursToView(View rootView, final int key) {
		TextView hourTextView = (TextView) rootView.findViewById(R.id.textview_working_time_to);
		hourTextView.setOnClickListener(new EndTimeClickListener(CreateOrEditFragment.this, hourTextView, key));
		return hourTextView;
	}

	/**
	 * 根据恢复的数据创建phone layout
	 */
	final void createPhoneLayoutWithData(String phone) {
		// The inflated row reuses the add button's id but shows a delete image and removes by key.
		// An empty phone leaves the field blank yet still registers the row in phoneMap, so it is
		// seen by every phone loop.
		if (getActivity() != null) {
			final LinearLayout phoneItemView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.add_phone_plus, null);

			ImageButton phone_delete = (ImageButton) phoneItemView.findViewById(R.id.btn_add_phone);
			phone_delete.setImageResource(R.drawable.bg_working_time_del);
			int key = getNextPhoneKey();
			phone_delete.setOnClickListener(new RemovePhoneRowListener(CreateOrEditFragment.this, phoneItemView, key));
			EditText phoneEdit = (EditText) phoneItemView.findViewById(R.id.edit_phone);
			if (!TextUtils.isEmpty(phone)) {
				phoneEdit.setText(phone);
			}
			phoneMap.put(key, phoneEdit);

			phoneItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Same insertion scheme as the hours rows: the first extra phone row goes to child
			// index 1 of phoneLayout.
			phoneLayout.addView(phoneItemView, ++phoneNum);
		}
	}

	final void updateChooseStatus() {
		// Each label shows the done text in black when its adapter has at least one selection, and
		// the prompt text in the label colour otherwise; a null adapter or map counts as no
		// selection.
		if (specialServiceAdapter != null && specialServiceAdapter.getSelectedMap() != null && specialServiceAdapter.getSelectedMap().size() > 0) {
			// 已恢复选择
			specialServiceTV.setTextColor(getResources().getColor(R.color.black));
			specialServiceTV.setText(getString(R.string.choose_status_done));
		} else {
			specialServiceTV.setTextColor(getResources().getColor(R.color.text_label));
			specialServiceTV.setText(getString(R.string.label_choose));
		}

		if (atmosphereAdapter != null && atmosphereAdapter.getSelectedMap() != null && atmosphereAdapter.getSelectedMap().size() > 0) {
			// 已恢复选择
			atmosphereTV.setTextColor(getResources().getColor(R.color.black));
			atmosphereTV.setText(getString(R.string.choose_status_done));
		} else {
			atmosphereTV.setTextColor(getResources().getColor(R.color.text_label));
			atmosphereTV.setText(getString(R.string.label_choose));
		}
	}

	final void showMultiChooseDialog(int title, BaseAdapter adapter) {
		UiUtils.showMultipleChoiceDialog(getActivity(), title, adapter, null, new ChooseStatusDismissListener(this));
	}

	final void showTimePickDialog(final TextView textView, final int timeFlag, Integer key) {
		// Opens the picker at the row's stored time, or at the current time when the row has none.
		// timeFlag 0 reads startTime and 1 reads endTime; e.g. a stored start of "09:30" opens at
		// hour 9, minute 30.
		String hourString = null, minuteString = null;
		final Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		OpeningHours openingHours = hoursMap.get(key);
		if (openingHours != null) {
			if (timeFlag == 0 && !TextUtils.isEmpty(openingHours.startTime)) {
				hourString = extractHourString(openingHours.startTime);
				minuteString = extractMinuteString(openingHours.startTime);
			} else if (timeFlag == 1 && !TextUtils.isEmpty(openingHours.endTime)) {
				hourString = extractHourString(openingHours.endTime);
				minuteString = extractMinuteString(openingHours.endTime);
			}
		}
		// Hour and minute fall back to the current clock independently, so a value without a colon
		// uses both current hour and minute.
		mCustomDateTimePickerDialog = new DateTimePickerDialog(getActivity(), new TimePickConfirmListener(
				CreateOrEditFragment.this, textView, key, timeFlag), TextUtils.isEmpty(hourString) ? hourOfDay
				: Integer.parseInt(hourString), TextUtils.isEmpty(minuteString) ? minute : Integer.parseInt(minuteString));

		mCustomDateTimePickerDialog.show();
	}

	/**
	 * 显示时间控件
	 * 
	 * @param hour
	 * @param minute
	 */
	final String updateDisplay(int hour, int minute) {
		// e.g. hour 9 and minute 5 give "09:05" through pad.
		return (new StringBuilder().append(pad(hour)).append(":").append(pad(minute))).toString();
	}

	private String extractHourString(String string) {
		// Returns the text before the first colon, or null when there is none or the colon comes
		// first; "21:00" gives "21".
		int indexHour = string.indexOf(":");
		return indexHour > 0 ? string.substring(0, indexHour) : null;
	}

	private String extractMinuteString(String string) {
		// Returns everything after the first colon; "21:00" gives "00", which parses to minute 0.
		int indexHour = string.indexOf(":");
		return indexHour > 0 ? string.substring(indexHour + 1, string.length()) : null;
	}

	private String pad(int c) {
		// Values 0 to 9 gain a leading zero: 7 gives "07", while 12 stays "12".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	final void updateView() {
		// Copies detailBean into the widgets, so detailBean must be non-null and initView must
		// have run. Besides the widgets it sets clueId and poiFirmId from the intent, and
		// singleCustom, firmId, customId, lat, lng and selectedBizareaIds, which the submit and
		// draft code read later. Hours must be filled after initOpenHoursView seeded key 1, and
		// phones after initPhoneView registered the first field.
		if (getActivity() != null && getActivity().getIntent() != null) {
			clueId = getActivity().getIntent().getLongExtra("merchant_clue_id", -1);
			poiFirmId = getActivity().getIntent().getLongExtra("poi_firm_id", -1);
		}

		// firmId and customId below hold the string form of the bean's numeric ids and are sent
		// with edit and report requests.
		singleCustom = detailBean.singleCustom; // 记录单体的店关系
		final String detailFirmId = String.valueOf(detailBean.firmId);
		if (!TextUtils.isEmpty(detailFirmId)) {
			firmId = detailFirmId;
		}

		final String detailCustomId = String.valueOf(detailBean.customId);
		if (!TextUtils.isEmpty(detailCustomId)) {
			customId = detailCustomId;
		}

		// 商家名称
		final String customName = detailBean.customName;
		if (!TextUtils.isEmpty(customName)) {
			customNameET.setText(customName);
		}

		// 已有门店且非单体时，不允许修改商家名
		if (detailBean.firmId != 0 && !detailBean.singleCustom) {
			customNameET.setEnabled(false);
		}

		if (isFromReject) {
			customNameET.setEnabled(true);
		}

		// 门店名称
		final String subbranchName = detailBean.subbranchName;
		if (!TextUtils.isEmpty(subbranchName)) {
			subbranchNameET.setText(subbranchName);
		}

		// 修改理由
		reasonET.setText(detailBean.otherInfo == null ? "" : detailBean.otherInfo);

		// 地址
		addressET.setText(detailBean.address == null ? "" : detailBean.address );

		// 优先显示定位地址，没有时显示地址
		if (!TextUtils.isEmpty(detailBean.addressTemp)) {
			locationAddrTV.setText(detailBean.addressTemp);
		} else if (!TextUtils.isEmpty(detailBean.address)){
			locationAddrTV.setText(detailBean.address);
		}

		// 商家品类
		gridViewDecorator.restoreSelection(detailBean.categoryTreeList);
		// 商家类型
		gridViewDecorator.selectChain(detailBean.businessType);
		// 商家等级
		gridViewDecorator.selectMerchantLevel(detailBean.customLevel);

		lat = detailBean.lat; // 经纬度
		lng = detailBean.lng;

		// A coordinate is shown only when both parts are non-zero, e.g. lat 39.9 and lng 116.4
		// become "39.9 116.4" in both labels.
		if (lat != 0 && lng != 0) {
			double latDouble = lat;
			double lngDouble = lng;
			final String latlngString = String.format("%s %s", latDouble, lngDouble);
			locationXYTV.setText(latlngString);
			locationXYTV2.setText(latlngString);
		}

		// 门店照片
		updateStoreFrontGridView();

		// 所属商圈
		if (detailBean != null && detailBean.bizareaList != null) {
			// The ids are copied in the bean's order into a new array of the same length.
			selectedBizareaIds = new long[detailBean.bizareaList.length];
			int i = 0;
			for (BizareaInfo bizareaInfo : detailBean.bizareaList) {
				selectedBizareaIds[i++] = bizareaInfo.bizareaId;
			}
		}

		// 显示营业时间view
		updateOpenHoursView2();

		// 联系电话
		updatePhoneView();

		// 人均价格
		averagePriceET.setText(detailBean.averagePrice == null ? "" : String.valueOf(detailBean.averagePrice));

		// 商家特色
		updateFeatureService();

		// 餐厅氛围
		updateAtmosphere();

		// 更新选择状态
		updateChooseStatus();

		// 品牌回显
		if (detailBean.brandSearchBean != null) {
			brandSearchBean = detailBean.brandSearchBean;
			brandId = detailBean.brandSearchBean.id;
			if (!TextUtils.isEmpty(detailBean.brandSearchBean.name)) {
				brandNameTV.setText(detailBean.brandSearchBean.name);
			}
			if (!TextUtils.isEmpty(detailBean.brandSearchBean.belonging)) {
				brandBelongTV.setText(detailBean.brandSearchBean.belonging);
			}
		}
	}

	private void updateAtmosphere() {
		// Rebuilds the selection by matching each saved string against the resource array, keyed
		// by array index; strings not found are dropped. e.g. saved ["B"] against ["A", "B"] gives
		// {1: "B"}. An adapter that already exists keeps its own selection, and with no saved
		// strings no adapter is created.
		if (detailBean.atmosphere != null && detailBean.atmosphere.length > 0) {
			Map<Integer, String> selectedMap = new HashMap<Integer, String>();
			String[] atmosphere_list = getResources().getStringArray(R.array.atmosphere_list);

			for (int i = 0; i < detailBean.atmosphere.length; i++) {
				for (int j = 0; j < atmosphere_list.length; j++) {
					if (detailBean.atmosphere[i].equals(atmosphere_list[j])) {
						selectedMap.put(j, detailBean.atmosphere[i]);
						break;
					}
				}

			}
			if (atmosphereAdapter == null) {
				atmosphereAdapter = new MultiChooseStringAdapter(getActivity(), atmosphere_list);
				atmosphereAdapter.setSelectedMap(selectedMap);
			}

		}
	}

	private void updateFeatureService() {
		// Same index matching as updateAtmosphere, against the special-service array.
		if (detailBean.specialService != null && detailBean.specialService.length > 0) {
			Map<Integer, String> selectedMap = new HashMap<Integer, String>();
			String[] special_service_list = getResources().getStringArray(R.array.special_service_list);

			for (int i = 0; i < detailBean.specialService.length; i++) {
				for (int j = 0; j < special_service_list.length; j++) {
					if (detailBean.specialService[i].equals(special_service_list[j])) {
						selectedMap.put(j, detailBean.specialService[i]);
						break;
					}
				}

			}
			if (specialServiceAdapter == null) {
				specialServiceAdapter = new MultiChooseStringAdapter(getActivity(), special_service_list);
				specialServiceAdapter.setSelectedMap(selectedMap);
			}

		}
	}

	/**
	 * 联系电话恢复更新
	 */
	private void updatePhoneView() {
		// The first saved phone goes into the static field and each later one gets a new row, so
		// three numbers fill phoneET and add two rows with keys 2 and 3.
		String[] phoneList = detailBean.phoneList;
		if (phoneList != null) {
			for (int i = 0; i < phoneList.length; i++) {
				String phone = phoneList[i];
				if (i == 0) {
					phoneET.setText(phone);
				} else {
					// 剩余条目
					createPhoneLayoutWithData(phone);
				}
			}
		}
	}

	/**
	 * 营业时间恢复更新
	 */
	@Deprecated
	private void updateOpenHoursView() {
		String[] openingHours = detailBean.openingHours;
		if (openingHours != null) {
			for (int i = 0; i < openingHours.length; i++) {
				String time = openingHours[i];
				int indexHyphen = time.indexOf("-");
				String startTime = time.substring(0, indexHyphen);
				String endTime = time.substring(indexHyphen + 1, time.length());

				if (i == 0) {
					int key0 = getCurrentHourKey();
					OpeningHours openingHours0 = hoursMap.get(key0);
					openingHours0.startTime = startTime;
					openingHours0.endTime = endTime;
					hoursMap.put(key0, openingHours0);
					hourFromTV.setText(startTime);
					hourToTv.setText(endTime);
				} else {
					OpeningHours openingHours2 = new OpeningHours();
					openingHours2.startTime = startTime;
					openingHours2.endTime = endTime;
					createOpenHoursLayoutWithData(openingHours2);
				}
			}
		}
	}

	private void updateOpenHoursView2() {
		// Keeps only entries that CommonUtils.isValidTimeRange accepts and, if any was rejected,
		// appends a single default "10:00-21:00". e.g. ["08:00-12:00", "bad"] becomes
		// ["08:00-12:00", "10:00-21:00"]. The first kept range overwrites the seeded first row and
		// each later one adds a row; an empty array leaves the seeded default in place.
		String[] openingHours = detailBean.openingHours;
		if (openingHours != null) {
			List<String> orgOpeningHoursString = new ArrayList<String>();
			boolean needsToCombination = false;
			for (String openingHour : openingHours) {
				if (CommonUtils.isValidTimeRange(openingHour)) {
					orgOpeningHoursString.add(openingHour);
				} else {
					needsToCombination = true;
				}
			}
			if (needsToCombination) {
				orgOpeningHoursString.add("10:00-21:00");
			}
			String[] targetOpeningHours = orgOpeningHoursString.toArray(new String[orgOpeningHoursString.size()]);

			if (targetOpeningHours != null) {
				for (int i = 0; i < targetOpeningHours.length; i++) {
					String time = targetOpeningHours[i];
					if (!TextUtils.isEmpty(time)) {
						// Each range is split at its first hyphen: "08:00-12:00" gives start
						// "08:00" and end "12:00".
						int indexHyphen = time.indexOf("-");
						String startTime = time.substring(0, indexHyphen);
						String endTime = time.substring(indexHyphen + 1, time.length());

						if (i == 0) {
							int key0 = getCurrentHourKey();
							OpeningHours openingHours0 = hoursMap.get(key0);
							openingHours0.startTime = startTime;
							openingHours0.endTime = endTime;
							hoursMap.put(key0, openingHours0);
							hourFromTV.setText(startTime);
							hourToTv.setText(endTime);
						} else {
							OpeningHours openingHours2 = new OpeningHours();
							openingHours2.startTime = startTime;
							openingHours2.endTime = endTime;
							createOpenHoursLayoutWithData(openingHours2);
						}
					}
				}
			}
		}
	}

	/**
	 * 恢复图片Gridview
	 */
	private void updateStoreFrontGridView() {
		// Collects the bean's remote images first, then, for a draft record, the saved local paths
		// whose files still exist; files deleted since the draft was saved are skipped without
		// notice. The combined list goes to the grid adapter in that order.
		if (detailBean != null) {
			List<LocalImageItem> storeFrontImageList = new ArrayList<LocalImageItem>();
			if (detailBean.storefrontImageURLs != null) {
				StorefrontImage[] storefrontImageURLs = detailBean.storefrontImageURLs;
				for (StorefrontImage storefrontImage : storefrontImageURLs) {
					LocalImageItem item = new LocalImageItem();
					item.isLocal = false;
					PicItem picItem = new PicItem();
					picItem.picUrl = storefrontImage.picUrl;
					picItem.smallPicUrl = storefrontImage.smallPicUrl;
					item.imageResBean = picItem;
					storeFrontImageList.add(item);
				}
			}

			if (detailBean != null) {
				if (detailBean instanceof LocalFileRecord) {
					LocalFileRecord fileRecord = (LocalFileRecord) detailBean;
					if (fileRecord.localFilePathList != null) {
						for (String localPath : fileRecord.localFilePathList) {
							File tmpFile = new File(localPath);
							if (tmpFile.exists()) {
								LocalImageItem item = new LocalImageItem();
								item.file = tmpFile;
								item.isLocal = true;
								storeFrontImageList.add(item);
							}
						}
					}
				}
			}

			if (myGridViewAdapter != null) {
				myGridViewAdapter.addStoreFrontImageList(storeFrontImageList);
			}
		}
	}

	private void doBrandSearch() {
		// Asks for only the first result (page 0, count 1) for the intent's keyword; the request
		// object is created once and reused.
		if (mBrandSearchRequestApi == null) {
			mBrandSearchRequestApi = new BrandSearchRequest();
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("userid", mBuPreference.getUserId());
		paramMap.put("keyword", brandSearchKeywords);
		paramMap.put("page", 0);
		paramMap.put("count", 1);
		mBrandSearchRequestApi.setLifecycleCallback(new BrandSearchLoadingCallback(CreateOrEditFragment.this));
		mBrandSearchRequestApi.execute(getActivity(), mapiService(), paramMap, DetailResponse.class, new BrandSearchCallback(this));
	}

	/**
	 * 获取用户所在城市
	 */
	final void fetchUserCity() {
		// Called from onLocationChanged while cityId is still 0; the response goes to
		// CityInfoCallback.
		if (mUserCityApi == null) {
			mUserCityApi = new UserCityRequest();
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("userid", mBuPreference.getUserId());
		mUserCityApi.execute(getActivity(), mapiService(), paramMap, CityResponse.class, new CityInfoCallback(this));
	}

	/**
	 * 获取行政区信息
	 * 
	 */
	final void fetchDistrictList(long cityId) {
		// The request object is created on first use and reused for every later city.
		if (mDistrictListRequestApi == null) {
			mDistrictListRequestApi = new DistrictsRequest();
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("cityId", cityId);
		paramMap.put("userid", mBuPreference.getUserId());
		mDistrictListRequestApi.execute(getActivity(), mapiService(), paramMap, DistrictListResponse.class, new DistrictListCallback(this));
	}

	/**
	 * 填充行政区在spinner
	 * 
	 * @param districtBean
	 */
	final void onFetchDistrictListSuccess(DistrictListResponse districtBean) {
		// Fills the district spinner with names in response order, caches the response as JSON,
		// and preselects the entry whose id equals detailBean.districtId. districtBean.data must
		// be non-null here, since its length is read before any check.
		this.districtBean = districtBean;
		List<String> districtNamesList = new ArrayList<String>(districtBean.data.length);
		for (int i = 0; i < districtBean.data.length; ++i) {
			districtNamesList.add(districtBean.data[i].districtName);
		}

		districtSpinner.setEntries(districtNamesList, -1);
		districtSpinner.title("行政区");
		districtSpinner.setConfirmListener(new DistrictSelectListener(CreateOrEditFragment.this));

		// 缓存行政区信息
		dataCacheHelper.saveDistricts(BUApplication.getInstance(), JsonUtils.toJson(this.districtBean));

		// When no id matches, no selection call is made.
		if (detailBean != null && this.districtBean.data != null && this.districtBean.data.length > 0) {
			long districtId = detailBean.districtId;
			for (int i = 0; i < this.districtBean.data.length; i++) {
				if (this.districtBean.data[i].districtId == districtId) {
					districtSpinner.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * 获取商场请求API
	 * 
	 * @param cityId
	 */
	final void fetchShoppingMallList(long cityId) {
		// Sends the current coordinates along with the city, so lat and lng should be set before
		// this call.
		if (mShoppingMallRequstApi == null) {
			mShoppingMallRequstApi = new MallListApi();
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("cityId", cityId);
		paramMap.put("userid", mBuPreference.getUserId());
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);
		mShoppingMallRequstApi.execute(getActivity(), mapiService(), paramMap, MallListResponse.class, new ShoppingMallCallback(this));
	}

	/**
	 * 填充商场在spinner
	 * 
	 */
	final void onFetchShoppingMallListSuccess(MallListResponse shoppingMallBean) {
		// 添加默认商场为“无”
		List<String> shoppingNamesList = new LinkedList<String>();

		// Position 0 of the spinner is a synthetic "无" entry, so position i + 1 maps to
		// shoppingMallBean.data[i]; e.g. malls [A, B] become ["无", A, B] and mall B is position 2.
		// A null response shows only "无" and keeps any earlier shoppingMallBean.
		if (shoppingMallBean != null && shoppingMallBean.data != null) {
			this.shoppingMallBean = shoppingMallBean;
			for (int i = 0; i < shoppingMallBean.data.length + 1; ++i) {
				SmInfo smInfo = i == 0 ? new SmInfo() : shoppingMallBean.data[i - 1];
				if (i == 0) {
					smInfo.smId = new Long(i);
					smInfo.smName = "无";
				}
				shoppingNamesList.add(smInfo.smName);
			}
		} else {

			SmInfo smInfo = new SmInfo();
			smInfo.smId = new Long(0);
			smInfo.smName = "无";
			shoppingNamesList.add(smInfo.smName);
		}
		smSpinner.setEntries(shoppingNamesList, -1);
		smSpinner.title("Shopping Mall");
		smSpinner.setConfirmListener(new ShoppingMallSelectListener(CreateOrEditFragment.this));

		// 缓存商场列表信息
		dataCacheHelper.saveShoppingMalls(BUApplication.getInstance(), JsonUtils.toJson(this.shoppingMallBean));

		// A positive detailBean.smId selects its mall at offset +1; a null or non-positive one
		// selects "无". Exceptions here are logged so a bad entry does not abort the rest of the
		// callback.
		try {
			if (detailBean != null && this.shoppingMallBean.data != null) {
				if (detailBean.smId != null && detailBean.smId > 0) {
					long smId = detailBean.smId;
					if (this.shoppingMallBean.data.length > 0) {
						for (int i = 0; i < this.shoppingMallBean.data.length; i++) {
							if (this.shoppingMallBean.data[i].smId.longValue() == smId) {
								smSpinner.setSelection(i + 1);
								break;
							}
						}
					}
				} else {
					smSpinner.setSelection(0);
				}
			}
		} catch (Exception e) {
			logger.error("error in shopping mall spinner.setSelection");
			e.printStackTrace();
		}
	}

	/**
	 * 根据行政区id获取商圈列表
	 * 
	 */
	final void fetchBizareaListByDistrictId(long districtId2) {
		// The loading callback is attached only when the request object is first created, and that
		// object serves every later district change.
		if (mBizareaListRequestApi == null) {
			mBizareaListRequestApi = new BizAreaRequest();
			mBizareaListRequestApi.setLifecycleCallback(new BizareaLoadingCallback(this));
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("userid", mBuPreference.getUserId());
		paramMap.put("districtid", districtId2);
		mBizareaListRequestApi.execute(getActivity(), mapiService(), paramMap, DealListResponse.class, new BizareaListCallback(this));
	}

	/**
	 * 根据经纬度获取行政区和商圈列表
	 * 
	 * @param paramCityId2
	 * @param lat
	 * @param lng
	 */
	private void fetchDistrictBizareaByXY(long paramCityId2, double lat, double lng) {
		// Asks the server for district and bizarea data at a coordinate; called after a
		// photo-triggered fix while districtId is 0, and after a map relocation.
		if (mDistrictBizareaByXYApi == null) {
			mDistrictBizareaByXYApi = new AutoLocationRequest();
			mDistrictBizareaByXYApi.setLifecycleCallback(new DistrictBizareaLoadingCallback(this));
		}
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("ticket", loginTicket);
		paramMap.put("userid", mBuPreference.getUserId());
		paramMap.put("cityid", paramCityId2);
		paramMap.put("lat", lat);
		paramMap.put("lng", lng);

		mDistrictBizareaByXYApi.execute(getActivity(), mapiService(), paramMap, BizAreaResponse.class, new DistrictBizareaCallback(this));

	}

	/**
	 * 调用confirm
	 */
	private void doDuplicateConfirm() {
		// Sends name, branch, address, coordinates, non-empty phones and city to the duplicate
		// check. The map is created once and its keys are overwritten on each call.
		if (duplicateMap == null) {
			duplicateMap = new HashMap<String, Object>();
		}
		duplicateMap.put("userid", mBuPreference.getUserId());
		duplicateMap.put("ticket", loginTicket);
		duplicateMap.put("customName", customNameET.getText().toString());
		duplicateMap.put("subbranchName", subbranchNameET.getText().toString());
		duplicateMap.put("address", addressET.getText().toString());
		duplicateMap.put("lat", lat);
		duplicateMap.put("lng", lng);
		putPhoneListParams(duplicateMap);
		duplicateMap.put("cityId", cityId);

		if (mDuplicateRequestApi == null) {
			mDuplicateRequestApi = new DuplicateRequest();
		}
		mDuplicateRequestApi.setLifecycleCallback(new DuplicateLoadingCallback(CreateOrEditFragment.this));
		mDuplicateRequestApi.execute(getActivity(), mapiService(), duplicateMap, DuplicateResponse.class, new DuplicateCheckCallback(this));
	}

	final void uploadAndCreate() {
		// If the grid holds no images at all, this method sends nothing.
		if (myGridViewAdapter.getStoreFrontImageList() != null && myGridViewAdapter.getStoreFrontImageList().size() > 0) {
			List<LocalImageItem> storeFrontImageList = myGridViewAdapter.getStoreFrontImageList();
			boolean isLocalFileExists = false;
			if (storeFrontImageList != null) {
				for (LocalImageItem localImageItem : storeFrontImageList) {
					if (localImageItem.isLocal) {
						isLocalFileExists = true;
						break;
					}
				}
			}
			// Local photos that are not abandoned go through the upload; otherwise the form is
			// sent directly, create types to doCreate and edit or report to doEditOrReport.
			if (isLocalFileExists && !abandonLocalFiles) {
				// 上传并提交数据
				doUploadImages(storeFrontImageList);
			} else {
				// 不需要上传图片，直接创建
				if (opType == OP_TYPE_CREATE || opType == OP_TYPE_CLUE_CREATE) {
					doCreate();
				} else if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
					doEditOrReport();
				}
			}
		}
	}

	final void doCreate() {
		// Fills createMap for SaveInfoRequest. Edit-only keys are guarded by op type checks, and
		// the clue id prefers the intent value over the bean's.
		createMap.put("ticket", loginTicket);
		createMap.put("userid", mBuPreference.getUserId());
		createMap.put("customName", customNameET.getText().toString());
		createMap.put("subbranchName", subbranchNameET.getText().toString());
		createMap.put("address", addressET.getText().toString());
		putBizareaParams();
		createMap.putAll(gridViewDecorator.buildCategoryParams());
		createMap.put("lat", lat);
		createMap.put("lng", lng);
		putPhoneListParams(createMap);
		putOpeningHoursParams();
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			String otherInfo = reasonET.getText().toString();
			createMap.put("otherInfo", otherInfo);
		}
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			createMap.put("firmId", firmId);
			createMap.put("customId", customId);
		}
		// 优先使用intent中的clueId，否则取detailBean中的
		if (clueId > 0) {
			createMap.put("clueId", clueId);
		} else {
			if (detailBean != null && detailBean.clueId != null && detailBean.clueId > 0) {
				createMap.put("clueId", detailBean.clueId);
			}
		}
		createMap.put("businessType", gridViewDecorator.getChain());
		createMap.put("customLevel", gridViewDecorator.getMerchantLevel());

		createMap.put("cityId", cityId);
		createMap.put("districtId", districtId);
		createMap.put("smId", smId);
		putStorefrontImageURLs();
		// 线索建店按新建门店提交
		if (opType == OP_TYPE_CLUE_CREATE) {
			opType = OP_TYPE_CREATE;
		}
		// Because clue creates were rewritten just above, the server receives 0 here, and opType
		// stays 0 for the rest of this fragment's life.
		createMap.put("op_type", opType);
		createMap.put("isAutoMatchBiz", isAutoMatchBiz);
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			createMap.put("singleCustom", singleCustom);
		}
		createMap.put("isAppeal", isAppeal);
		// Appeal fields are added only while isAppeal is set: the trimmed reason and the duplicate
		// ids.
		if (isAppeal) {
			createMap.put("appealReason", appealET.getText().toString().trim());
			createMap.put("duplicateIds", duplicateIds);
		}
		// 日志中不输出登录ticket
		Map<String, Object> logMap = new HashMap<String, Object>(createMap);
		logMap.remove("ticket");
		logger.debug(JsonUtils.toJson(logMap));
		// The request and its loading callback are created on the first submit and reused
		// afterwards.
		if (mCreateRequestApi == null) {
			mCreateRequestApi = new SaveInfoRequest();
			mCreateRequestApi.setLifecycleCallback(new CreateLoadingCallback(this));
		}
		mCreateRequestApi.execute(getActivity(), mapiService(), createMap, CreateFirmResponse.class, new CreateSubmitCallback(CreateOrEditFragment.this));
	}

	/**
	 * 发送创建商家成功的广播
	 * 
	 */
	final void sendBroadcastAndFinish() {
		// 发送通知，刷新门店列表
		Intent intent = new Intent("com.baidu.nuomi.sale.intent.action.REFRESH_MERCHANT_LIST");
		// A local broadcast asks receivers in this process to refresh the store list; clue creates
		// also set RESULT_OK before the screen closes.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		if (opType == OP_TYPE_CLUE_CREATE && getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK);
		}
		finishAttachedActivity();
	}

	final void doEditOrReport() {
		// Builds the same parameters as doCreate without the clue id and sends them to
		// SaveDetailRequest; for edit and report it adds firmId, customId, otherInfo and
		// singleCustom, and op_type is sent unchanged.
		createMap.put("ticket", loginTicket);
		createMap.put("userid", mBuPreference.getUserId());
		createMap.put("customName", customNameET.getText().toString());
		createMap.put("subbranchName", subbranchNameET.getText().toString());
		createMap.put("address", addressET.getText().toString());
		putBizareaParams();
		createMap.putAll(gridViewDecorator.buildCategoryParams());
		createMap.put("lat", lat);
		createMap.put("lng", lng);
		putPhoneListParams(createMap);
		putOpeningHoursParams();
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			String otherInfo = reasonET.getText().toString();
			createMap.put("otherInfo", otherInfo);
		}
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			createMap.put("firmId", firmId);
			createMap.put("customId", customId);
		}

		createMap.put("businessType", gridViewDecorator.getChain());
		createMap.put("customLevel", gridViewDecorator.getMerchantLevel());
		createMap.put("cityId", cityId);
		createMap.put("districtId", districtId);
		createMap.put("smId", smId);
		putStorefrontImageURLs();

		createMap.put("op_type", opType);
		createMap.put("isAutoMatchBiz", isAutoMatchBiz);
		if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
			createMap.put("singleCustom", singleCustom);
		}
		createMap.put("isAppeal", isAppeal);
		if (isAppeal) {
			createMap.put("appealReason", appealET.getText().toString().trim());
			createMap.put("duplicateIds", duplicateIds);
		}
		// 日志中不输出登录ticket
		Map<String, Object> logMap = new HashMap<String, Object>(createMap);
		logMap.remove("ticket");
		logger.debug(JsonUtils.toJson(logMap));
		if (mDamnRequestApi == null) {
			mDamnRequestApi = new SaveDetailRequest();
			mDamnRequestApi.setLifecycleCallback(new LoadingDialogCallback(CreateOrEditFragment.this));
		}
		mDamnRequestApi.execute(getActivity(), mapiService(), createMap, EditFirmResponse.class, new EditSubmitCallback(CreateOrEditFragment.this));
	}

	private void putStorefrontImageURLs() {
		// Writes indexed keys "storefrontImageURLs[i].picUrl" and ".smallPicUrl", first for images
		// in imageBean, then continuing the index for remote grid images. e.g. two imageBean
		// entries and one remote grid image give indexes 0, 1 and 2; local grid items are skipped
		// here.
		int storelength = 0;
		if (imageBean != null) {
			PicItem[] storefrontImageURLs = imageBean.data;
			if (storefrontImageURLs != null) {
				for (int i = 0; i < storefrontImageURLs.length; i++) {
					createMap.put("storefrontImageURLs[" + i + "].picUrl", storefrontImageURLs[i].picUrl);
					createMap.put("storefrontImageURLs[" + i + "].smallPicUrl", storefrontImageURLs[i].smallPicUrl);
					storelength++;
				}
			}
		}
		if (myGridViewAdapter != null && myGridViewAdapter.getStoreFrontImageList() != null) {
			if (myGridViewAdapter.getCount() > 0) {
				List<LocalImageItem> localList = myGridViewAdapter.getStoreFrontImageList();
				for (LocalImageItem localImageItem : localList) {
					if (!localImageItem.isLocal) {
						createMap.put("storefrontImageURLs[" + storelength + "].picUrl", localImageItem.imageResBean.picUrl);
						createMap.put("storefrontImageURLs[" + storelength + "].smallPicUrl", localImageItem.imageResBean.smallPicUrl);
						storelength++;
					}
				}
			}
		}
	}

	private void putAtmosphereParams() {
		if (atmosphereAdapter != null) {
			Map<Integer, String> tempMap = atmosphereAdapter.getSelectedMap();
			if (tempMap != null && tempMap.size() > 0) {
				int i = 0;
				for (Entry<Integer, String> entry : tempMap.entrySet()) {
					createMap.put("atmosphere[" + i + "]", entry.getValue());
					i++;
				}
			}
		}
	}

	private void putspecialServiceParams() {
		if (specialServiceAdapter != null) {
			Map<Integer, String> tempMap = specialServiceAdapter.getSelectedMap();
			if (tempMap != null && tempMap.size() > 0) {
				int i = 0;
				for (Entry<Integer, String> entry : tempMap.entrySet()) {
					createMap.put("specialService[" + i + "]", entry.getValue());
					i++;
				}
			}
		}
	}

	private void putWifiInfoParams() {
		if (wifiInfoBean != null) {
			createMap.put("wifiInfo.bssid", wifiInfoBean.bssid);
			createMap.put("wifiInfo.ssid", wifiInfoBean.ssid);
			createMap.put("wifiInfo.strength", wifiInfoBean.strength);
			createMap.put("wifiInfo.capability", wifiInfoBean.capability);
			createMap.put("wifiInfo.frequency", wifiInfoBean.frequency);
		}
	}

	private void putOpeningHoursParams() {
		// Rows missing either time are skipped and the index advances only on written entries, so
		// keys stay dense: rows {1: 10:00-21:00, 2: start only, 3: 22:00-02:00} give
		// openingHours[0] and openingHours[1].
		if (hoursMap != null && hoursMap.size() > 0) {
			int i = 0;
			Set<Entry<Integer, OpeningHours>> hours = hoursMap.entrySet();
			for (Entry<Integer, OpeningHours> entry : hours) {
				OpeningHours tempHours = entry.getValue();
				// 参数不允许为空
				if (TextUtils.isEmpty(tempHours.startTime) || TextUtils.isEmpty(tempHours.endTime)) {
					continue;
				} else {
					createMap.put("openingHours[" + i + "]", tempHours.startTime + "-" + tempHours.endTime);
					i++;
				}
			}
		}
	}

	private void putPhoneListParams(Map<String, Object> map) {
		// Same dense indexing for non-empty phone fields in row-key order; the target map is a
		// parameter because the duplicate check and the create/edit requests both use it.
		if (phoneMap != null && phoneMap.size() > 0) {
			int i = 0;
			Set<Entry<Integer, EditText>> phones = phoneMap.entrySet();
			for (Entry<Integer, EditText> entry : phones) {
				String phone = entry.getValue().getText().toString();
				if (!TextUtils.isEmpty(phone)) {
					map.put("phoneList[" + i + "]", phone);
					i++;
				}
			}
		}
	}

	private void putBizareaParams() {
		// While bizareaList is null the ids come from detailBean and the method returns early;
		// otherwise only checked pairs are sent, using the inner pair's key as id. e.g. pairs [(7,
		// true), (9, false)] give bizareaList[0].bizareaId = 7.
		int i = 0;
		if (bizareaList == null) {
			if (detailBean != null && detailBean.bizareaList != null) {
				for (BizareaInfo bizareaInfo : detailBean.bizareaList) {
					createMap.put("bizareaList[" + i + "].bizareaId", bizareaInfo.bizareaId);
					i++;
				}
			}
			return;
		}
		for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> listPair : bizareaList) {
			if (listPair.value) {
				createMap.put("bizareaList[" + i + "].bizareaId", listPair.key.key);
				i++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_top_left_img:
			doStats(R.string.event_id_xinjian_label_fanhui, R.string.event_id_bianji_label_fanhui, R.string.event_id_baocuo_label_fanhui);
			handleBackEvent();
			break;
		case R.id.main_top_right_text:
			doSubmit();
			break;
		case R.id.main_top_left_text:
			handleBackEvent();
			break;

		// The map correction screen needs a positive coordinate and an address; the located
		// address is preferred over the typed one, and the result comes back with request code
		// 2007 in processResultData.
		case R.id.coordinate_layout:
			// 打开地图纠错页面
			if (lat > 0 && lng > 0) {
				Intent intent = new Intent();
				ReLocateMapFragment.MerchantRelocation relocation = new ReLocateMapFragment.MerchantRelocation();
				relocation.lat = lat;
				relocation.lng = lng;

				if (!TextUtils.isEmpty(locationAddrTV.getText())) {
					relocation.relocateAddress = locationAddrTV.getText().toString();
				} else if (!TextUtils.isEmpty(addressET.getText())) {
					relocation.relocateAddress = addressET.getText().toString();
				} else {
					UiUtils.showToastMessage("请先拍照定位，再地图纠错");
					// Leaves the switch without starting the map screen.
					break;
				}

				intent.putExtra("merchant_relocation", relocation);
				intent.setData(Uri.parse("btm://relocatemap"));
				getActivity().startActivityForResult(intent, 2007);

			} else {
				UiUtils.showToastMessage("请先拍照定位，再地图纠错");
			}
		}
	}

	final void doSubmit() {
		doStats(R.string.event_id_xinjian_label_tijiao, R.string.event_id_bianji_label_tijiao, R.string.event_id_baocuo_label_tijiao);
		// 提交点击统计

		doTongJi(BUApplication.getInstance(), R.string.event_id_xinjianmendian, R.string.event_id_xinjianmendian_label_tijiao, 1);
		// Validation runs first. For create types, while isAppeal is false the form goes to the
		// duplicate check; once it is set a submit skips the check and goes straight to upload and
		// create. Edit and report never run the duplicate check.
		if (checkRequireInfoValid()) {
			// 1.新建门店
			if (opType == OP_TYPE_CREATE || opType == OP_TYPE_CLUE_CREATE) {
				// 在点击“提交”按钮前必须执行duplicate confirm接口（建新时）
				if (!isAppeal) {// 点重复，则先显示出申诉框，申诉框显示后，此处不能再重复点击重复门店了
					doDuplicateConfirm();
				} else {
					uploadAndCreate();
				}
			} else if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {// 2.常规编辑|上报
																			// duplicate
																			// ids
																			// 暂时不上传
				uploadAndCreate();
			}
		}
	}

	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so handleBackEvent decides between closing the appeal panel and
		// leaving the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			handleBackEvent();
			return true;
		}
		return super.onBackKeyDown(keyCode, event);
	}

	@Override
	protected String getPageName() {
		return null;
	}

	/**
	 * An open appeal panel is closed and reset (text, title, top buttons, counter, clear icon,
	 * duplicate ids, isAppeal) instead of leaving the screen.
	 */
	private void handleBackEvent() {
		//处于申诉状态，返回时先还原，而不要退出编辑
		if (appealLayout != null && appealLayout.getVisibility() == View.VISIBLE) {
			appealLayout.setVisibility(View.GONE);
			appealET.setText("");
			setTitleName();
			leftTopBtn.setVisibility(View.VISIBLE);
			leftTopTV.setVisibility(View.GONE);
			rightTopBtn.setVisibility(View.GONE);
			charNumTV.setText(String.valueOf(TEXT_MAX));
			clearIV.setVisibility(View.INVISIBLE);
			duplicateIds = "";
			isAppeal = false;
		} else {
			// This path finishes without setting isSavedDraftByUser, so onPause stores a draft
			// when the activity is finishing.
			if (opType == CreateOrEditFragment.OP_TYPE_CLUE_CREATE && getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			finishAttachedActivity();
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param storeFrontImageList
	 */
	private void doUploadImages(List<LocalImageItem> storeFrontImageList) {
		// Collects the files of local grid items, skipping entries without a file, shows a loading
		// dialog with NoopCancelListener, and runs UploadImagesTask on a new thread with that file
		// list.
		List<File> fileList = new ArrayList<File>();
		for (int i = 0; i < storeFrontImageList.size(); ++i) {
			if (storeFrontImageList.get(i).isLocal) {
				File file = storeFrontImageList.get(i).file;
				// 跳过没有文件的条目
				if (file != null) fileList.add(file);
			}
		}
		showLoadingDialog(false,new NoopCancelListener(CreateOrEditFragment.this));
		new Thread(new UploadImagesTask(CreateOrEditFragment.this, fileList)).start();
	}

	private static String convertSelectedBizareaToString(Map<Long, String> map) {
		Set<Entry<Long, String>> bizsets = map.entrySet();
		Iterator<Entry<Long, String>> iterator = bizsets.iterator();
		StringBuilder sb = new StringBuilder();
		while (iterator.hasNext()) {
			sb.append(iterator.next().getValue()).append(";");
		}
		String bizareas_text = sb.toString();
		int lastIndex = bizareas_text.lastIndexOf(";");
		String realValue = lastIndex != -1 ? bizareas_text.substring(0, lastIndex) : null;
		return realValue;
	}

	/**
	 * 依据返回的districtId绑定position
	 * 
	 * @param districtId
	 * @return
	 */
	final int getPositionFromDistrictBean(long districtId) {
		// Linear scan with no early exit, so with duplicate ids the last matching index wins; -1
		// means no match or no district list loaded yet.
		int positon = -1;
		if (districtBean != null) {
			for (int i = 0; i < districtBean.data.length; i++) {
				if (districtId == districtBean.data[i].districtId) {
					positon = i;
				}
			}
		}
		return positon;
	}

	@Override
	protected void processResultData(int requestCode, int resultCode, final Intent data) {
		super.processResultData(requestCode, resultCode, data);
		// Request 2004 returns a chosen brand and 2007 a map relocation; both are ignored unless
		// the result is RESULT_OK and data is present.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2004 && data != null) {
				brandId = data.getLongExtra("brand_id", 0);
				String extraString = data.getStringExtra("brand_name");
				brandNameTV.setText(extraString);
				String belongingString = data.getStringExtra("brand_belonging");
				brandBelongTV.setText(belongingString);
				// 品牌数据
				Serializable serializable = data.getSerializableExtra("brandsearchbean");
				if (serializable != null) {
					brandSearchBean = (CategoryInfo) serializable;
				}
			} else if (requestCode == 2007 && data != null) {
				if (data.getBooleanExtra("key_is_relocate", false)) {
					ReLocateMapFragment.MerchantRelocation relocateBean = (ReLocateMapFragment.MerchantRelocation) data
							.getSerializableExtra("key_relocation");
					if (relocateBean != null) {
						// The relocated coordinate is applied only when a positive coordinate
						// already exists, and it starts a new district/bizarea lookup with
						// paramCityId. Only locationXYTV2 shows the new value, and the address
						// fields change only when the relocation carries an address.
						if (lat > 0 && lng > 0) {
							lat = relocateBean.lat;
							lng = relocateBean.lng;
							locationXYTV2.setText(String.format("%s %s", lat, lng));

							// fetch district bizarea.
							fetchDistrictBizareaByXY(paramCityId, lat, lng);
						}
						if (!TextUtils.isEmpty(relocateBean.relocateAddress)) {
							locationAddrTV.setText(relocateBean.relocateAddress);
							addressET.setText(relocateBean.relocateStreet);
						}
					}
				}
			}
		}

	}

	@Override
	protected void processImageIntent(Intent data) {

		super.processImageIntent(data);

		// Runs after a photo is taken; without network it returns before touching any state.
		if (!NetworkUtils.isNetworkAvailable(BUApplication.getInstance())) {
			UiUtils.showToastById(R.string.location_error_take_photo);
			return;
		}
		abandonLocalFiles = false;

		if (paramCityId != 0) {
			shouldFetchXYBizarea = true;
			mLocationService.refresh();
		}

		if (myGridViewAdapter != null && !TextUtils.isEmpty(myGridViewAdapter.getPhotoFileName())) {
			// The file path comes from the returned Uri when there is one, otherwise from the temp
			// file named by the adapter; the image is then handed to ResizeImageTask with
			// TakePhotoCallback for the result.
			String filePath = "";
			if (data == null) {
				filePath = AppUtils.getTempFile(myGridViewAdapter.getPhotoFileName()).getAbsolutePath();
			} else {
				Uri uri = data.getData();
				if (uri != null) {
					filePath = uri.getPath();
				} else {
					filePath = AppUtils.getTempFile(myGridViewAdapter.getPhotoFileName()).getAbsolutePath();
				}
			}
			resizeTask = new VisitTakePhotoFragment.ResizeImageTask(this, filePath, new TakePhotoCallback(this, filePath));
			resizeTask.execute();
		}
	}

	/**
	 * Together with isSavedDraftByUser, stops onPause from writing its own draft.
	 */
	@Deprecated
	boolean isSubmitSuccess = false;
	/**
	 * Set by a user-driven save and when the screen closes for an unknown op type or invalid clue
	 * id.
	 */
	private boolean isSavedDraftByUser = false;
	/**
	 * 软键盘是否显示
	 */
	boolean isInputmethodShowing;

	private MallListApi mShoppingMallRequstApi;

	private String appealReason;

	/**
	 * When false, checkRequireInfoValid rejects an appeal with the no-emoticon message.
	 */
	boolean isValidAppealContent = true;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the whole form as a draft record and puts only its id, the op type and the
		// pending photo file name in the bundle; onCreate reloads the draft by that id. A failure
		// is logged and leaves the bundle without these keys, so onCreate reads id 0 and skips the
		// restore.
		try {
			LocalFileRecord draft = saveDraft(null);
			outState.putInt("opType_bundle", opType);
			outState.putLong("draft_id_bundle", draft.sqliteId);
			if (myGridViewAdapter != null) {
				outState.putString("photoFilePath_bundle", myGridViewAdapter.getPhotoFileName());
			}
			com.baidu.tuan.util.Logger.error("CreateOrEditFragment-onSaveInstanceState!");
		} catch (Exception e) {
			e.printStackTrace();
			com.baidu.tuan.util.Logger.error("error in saveInstanceState, CreateOrEditFramgent.");
		}
	}

	private void startLocate() {
		if (mLocationService != null) {
			mLocationService.addListener(CreateOrEditFragment.this);
			// A false return from refresh shows a location-failure toast; the listener stays
			// registered either way.
			if (!mLocationService.refresh()) {
				UiUtils.showToastById(R.string.location_fail_toast);
			}
		} else {
			UiUtils.showToastById(R.string.location_get_service_fail);
		}
	}

	@Override
	public void onLocationChanged(LocationService service) {
		com.baidu.tuan.util.Logger.error("onLocationChanged");
		if (service != null) {
			// Status -1 shows a failure toast only while a photo-triggered refetch is pending;
			// status 2 with a valid location updates coordinates and address, and other values
			// only reach the city check below.
			switch (service.getStatus()) {
			case -1:
				if (shouldFetchXYBizarea) {
					UiUtils.showToastById(R.string.msg_fetch_location_fail);
				}
				break;
			case 2:
				if (service.hasValidLocation()) {
					if (service.getLocation() != null) {
						// Create types always take the fix; edit and report keep the stored
						// coordinate unless a new photo set shouldFetchXYBizarea.
						if (opType == OP_TYPE_CREATE || opType == OP_TYPE_CLUE_CREATE) {
							// 只有在新建门店时，位置才会被填充
							lat = service.getLocation().getLatitude();
							lng = service.getLocation().getLongitude();
						} else if (opType == OP_TYPE_EDIT || opType == OP_TYPE_REPORT) {
							// 编辑已存在的店，只有重新拍照后才更新经纬度
							if (shouldFetchXYBizarea) {
								lat = service.getLocation().getLatitude();
								lng = service.getLocation().getLongitude();
							}
						}
					}

					if (shouldFetchXYBizarea) {
						if (lat != 0 && lng != 0) {
							if (locationXYTV != null) {
								locationXYTV.setText(lat + " " + lng);
							}
							// The lookup runs only while no district is chosen, and clears the
							// flag only when it runs; with a district already set the flag stays
							// on for later fixes.
							if (districtId == 0){
								fetchDistrictBizareaByXY(paramCityId, lat, lng);
								shouldFetchXYBizarea = false;
							}
						}
					}
					if (locationXYTV2 != null) {
						locationXYTV2.setText(lat + " " + lng);
					}

					String addrstr = null;
					if (service.getLocation() != null) {
						addrstr = service.getLocation().getStreet();
					}

					// 地址为空时用定位到的街道填充
					if (addressET != null && locationAddrTV != null && TextUtils.isEmpty(addressET.getText().toString())
							&& !TextUtils.isEmpty(addrstr)) {
						addressET.setText(addrstr);
						locationAddrTV.setText(addrstr);
					}

					break;
				} else {
					if (shouldFetchXYBizarea) {
						UiUtils.showToastById(R.string.msg_fetch_location_fail);
					}
				}
				break;
			default:
				break;
			}
			// Runs after every callback with a service, including failures, until some callback
			// sets cityId.
			if (cityId == 0) {
				// 还没有城市id时获取用户所在城市
				fetchUserCity();
			}
		}
	}


	/**
	 * 保存信息到草稿箱
	 * @param view
	 * @return
	 */
	final LocalFileRecord saveDraft(View view) {

		// Builds the record with createDraft, stamps the times and writes it through DraftDao; a
		// positive return becomes draftId.
		LocalFileRecord draft = createDraft();
		// A record without a positive creation time gets the current time.
		if (draft.createTime == null || draft.createTime <= 0) {
			draft.createTime = System.currentTimeMillis();
		}
		draft.lastModifyTime = System.currentTimeMillis();
		// Id chain: a bean loaded from a draft supplies its sqliteId, and a positive draftId from
		// an earlier save here takes precedence, so repeated saves from this screen reuse one
		// record id.
		if (detailBean != null && detailBean instanceof LocalFileRecord) {
			// update mode !
			draft.sqliteId = ((LocalFileRecord) detailBean).sqliteId;
		}
		// The modify reason is stored only when not creating; createDraft does not copy it.
		if (!isCreate) {
			draft.otherInfo = reasonET.getText().toString();
		}
		// 沿用已保存草稿的id
		if (draftId > 0) {
			draft.sqliteId = draftId;
		}
		long returnValue = DraftDao.saveDraft(BUApplication.getInstance(), draft);
		if (returnValue > 0) {
			draftId = returnValue;
		}
		// 保存草稿成功统计
		if (returnValue > 0) {
			doStats(R.string.event_id_xinjian_label_baocun_success, R.string.event_id_bianji_label_baocun_success,
					R.string.event_id_baocuo_label_baocun_success);
		}
		// A non-null view means the user asked for the save: it is flagged so onPause does not
		// save again, clue creates set RESULT_OK, and the screen closes.
		if (view != null) {
			isSavedDraftByUser = true;
			if (opType == CreateOrEditFragment.OP_TYPE_CLUE_CREATE && getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
			}
			finishAttachedActivity();
		}
		return draft;
	}


	/**
	 * 按操作类型统计事件
	 */
	final void doStats(int xinjian_baocun_success, int bianji_baocun_success, int baocuo_baocun_success) {

		// Maps the op type to one of three event ids and logs the matching label; clue creates and
		// other types log nothing.
		switch (opType) {
		case OP_TYPE_CREATE:
			StatUtils.onEventRes(BUApplication.getInstance(), R.string.event_id_xinjian, xinjian_baocun_success, 1);
			break;
		case OP_TYPE_EDIT:
			StatUtils
					.onEventRes(BUApplication.getInstance(), R.string.event_id_bianji, bianji_baocun_success, 1);
			break;
		case OP_TYPE_REPORT:
			StatUtils.onEventRes(BUApplication.getInstance(), R.string.event_id_baocuo, baocuo_baocun_success, 1);
			break;
		}
	}

	/**
	 * 创建草稿
	 * 
	 * @return
	 */
	private LocalFileRecord createDraft() {
		// Snapshots the current widgets and fields into a new LocalFileRecord; ids and descriptive
		// fields not edited on this screen are copied from detailBean when it exists.
		LocalFileRecord draft = new LocalFileRecord();
		draft.clueId = clueId;
		draft.poiFirmId = poiFirmId;
		draft.customName = customNameET.getText().toString();
		draft.subbranchName = subbranchNameET.getText().toString();
		if (detailBean != null) {
			draft.firmId = detailBean.firmId;
			draft.firmName = detailBean.firmName;
			draft.customId = detailBean.customId;
			draft.customType = detailBean.customType;
			draft.brandName = detailBean.brandName;
			draft.singleCustom = detailBean.singleCustom;
			draft.distance = detailBean.distance;
			draft.firmType = detailBean.firmType;
		}

		List<BizareaInfo> list = new ArrayList<BizareaInfo>();
		// Bizareas are written only when the picker list exists and is non-empty; otherwise the
		// draft carries none, even when detailBean had some.
		if (bizareaList != null && !bizareaList.isEmpty()) {
			for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> pair : bizareaList) {
				if (pair.value) {
					BizareaInfo item = new BizareaInfo();
					item.bizareaId = pair.key.key.intValue();
					item.bizareaName = pair.key.value;
					list.add(item);
				}
			}
			draft.bizareaList = list.toArray(new BizareaInfo[list.size()]);
		}

		draft.address = addressET.getText().toString();
		draft.addressTemp = locationAddrTV.getText().toString();
		if (gridViewDecorator.getSelectedCategoryTree().length > 0) {
			draft.categoryTreeList = gridViewDecorator.getSelectedCategoryTree();
		}

		draft.lat = lat;
		draft.lng = lng;

		List<String> phoneList = new ArrayList<String>();
		if (phoneMap != null && phoneMap.size() > 0) {
			Set<Entry<Integer, EditText>> phones = phoneMap.entrySet();
			for (Entry<Integer, EditText> entry : phones) {
				String phone = entry.getValue().getText().toString();
				if (!TextUtils.isEmpty(phone)) {
					phoneList.add(phone);
				}
			}
		}
		draft.phoneList = phoneList.toArray(new String[phoneList.size()]);

		List<String> openingHoursList = new ArrayList<String>();
		if (hoursMap != null && hoursMap.size() > 0) {
			Set<Entry<Integer, OpeningHours>> times = hoursMap.entrySet();
			for (Entry<Integer, OpeningHours> entry : times) {
				OpeningHours tempHours = entry.getValue();
				// 参数不允许为空
				if (TextUtils.isEmpty(tempHours.startTime) || TextUtils.isEmpty(tempHours.endTime)) {
					continue;
				} else {
					openingHoursList.add(entry.getValue().startTime + "-" + entry.getValue().endTime);
				}
			}
		}
		draft.openingHours = openingHoursList.toArray(new String[openingHoursList.size()]);

		// A blank or non-numeric price leaves averagePrice unset instead of failing the save.
		try {
			draft.averagePrice = Double.valueOf(averagePriceET.getText().toString());
		} catch (NumberFormatException nfe) {
			// ignore.
		}
		draft.businessType = gridViewDecorator.getChain();
		draft.customLevel = gridViewDecorator.getMerchantLevel();
		draft.cityId = cityId;
		draft.cityName = cityNameTV.getText().toString();
		draft.districtId = districtId;
		draft.districtName = districtName;
		draft.smId = smId;
		draft.smName = smName;
		if (wifiInfoBean != null) {
			draft.wifiInfo = wifiInfoBean;
		}
		if (specialServiceAdapter != null) {
			List<String> specialServiceList = new ArrayList<String>();
			Map<Integer, String> tempMap = specialServiceAdapter.getSelectedMap();
			if (tempMap != null && tempMap.size() > 0) {
				Set<Entry<Integer, String>> entrys = tempMap.entrySet();
				for (Entry<Integer, String> entry : entrys) {
					specialServiceList.add(entry.getValue());
				}
			}
			if (specialServiceList.size() > 0) {
				// CAUTION:如果没有选择“商家特色”，那么draft的specialService为null
				draft.specialService = specialServiceList.toArray(new String[specialServiceList.size()]);
			}
		}

		if (atmosphereAdapter != null) {
			Map<Integer, String> tempMap = atmosphereAdapter.getSelectedMap();
			if (tempMap != null && tempMap.size() > 0) {
				List<String> atmosphereList = new ArrayList<String>();
				Set<Entry<Integer, String>> entrys = tempMap.entrySet();
				for (Entry<Integer, String> entry : entrys) {
					atmosphereList.add(entry.getValue());
				}
				if (atmosphereList.size() > 0) {
					// CAUTION:如果没有选择“餐厅氛围”，那么draft的atmosphere为null
					draft.atmosphere = atmosphereList.toArray(new String[atmosphereList.size()]);
				}
			}
		}

		List<StorefrontImage> storefrontImageList = new ArrayList<StorefrontImage>();
		if (imageBean != null) {
			PicItem[] picItems = imageBean.data;
			if (picItems != null) {
				for (int i = 0; i < picItems.length; i++) {
					StorefrontImage newItem = new StorefrontImage();
					newItem.picUrl = picItems[i].picUrl;
					newItem.smallPicUrl = picItems[i].smallPicUrl;
					storefrontImageList.add(newItem);
				}
			}
		}

		/*
		 * special handling for draft: local photo files are recorded by their absolute paths,
		 * while images that already have urls are kept as urls.
		 */

		List<String> filePathList = new ArrayList<String>();
		if (myGridViewAdapter != null && myGridViewAdapter.getStoreFrontImageList().size() > 0) {
			List<LocalImageItem> localList = myGridViewAdapter.getStoreFrontImageList();
			for (LocalImageItem localImageItem : localList) {
				if (localImageItem.isLocal) {
					// Abandoned or missing local files are left out; remote grid images are added
					// after the imageBean ones.
					if (!abandonLocalFiles && localImageItem.file != null && localImageItem.file.exists()) {
						filePathList.add(localImageItem.file.getAbsolutePath());
					}
				} else {
					StorefrontImage newItem = new StorefrontImage();
					newItem.picUrl = localImageItem.imageResBean.picUrl;
					newItem.smallPicUrl = localImageItem.imageResBean.smallPicUrl;
					storefrontImageList.add(newItem);
				}
			}
		}

		if (storefrontImageList.size() > 0) {
			draft.storefrontImageURLs = storefrontImageList.toArray(new StorefrontImage[storefrontImageList.size()]);
		}
		// localFilePathList is set on every call, possibly empty, while storefrontImageURLs stays
		// unset when there are no images.
		draft.localFilePathList = filePathList;

		draft.brandSearchBean = brandSearchBean;
		return draft;
	}
	/**
	 * 检查信息是否完整输入
	 * 
	 * @return
	 */
	// 必填项目：门店名称，联系号码，精准位置，地址，行政区，门店照片，营业时间，门店属性
	private boolean checkRequireInfoValid() {
		// The checks run in this fixed order and && stops at the first failure, so the user sees
		// one toast for the first problem. The appeal checks run only after every field check has
		// passed.
		boolean isValid = false;
		isValid = isCustomNameValid() && isSubbranchNameValid() &&
				gridViewDecorator.hasSelection() &&
				isLocationXyValid() && isStoreFrontImageValid() && isCityValid() && isDistrictValid()
				&& isAddressValid() && isBizareaValid() && isShoppingMallValid() && isPhoneNumberValid()
				&& isOpenHoursValid() && isModifyReasonValid() && isBussinessTypeAndLevelValid();
		if (isValid) {
			if (isAppeal) {
				if (!isValidAppealContent) {
					isValid = false;
					UiUtils.showToastById(R.string.msg_appeal_reason_not_allow_emoticon);
				} else if (isAppeal && !isAppealReasonValid()) {
					isValid = false;
				}
			}
		}
		return isValid;
	}

	private boolean isCustomNameValid() {
		// Rules: non-empty, legal text, and it must not contain a non-empty branch name or the
		// city name; the branch name is text-checked here as well. e.g. merchant "Foo Bar" with
		// branch "Bar" fails.
		String customNameString = customNameET.getText().toString().trim();
		if (TextUtils.isEmpty(customNameString)) {// 商家名称
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		}else if (!CommonUtils.isLegalText(customNameString)){
			UiUtils.showToastById(R.string.msg_custom_name_cannot_have_emoji);
			return false;
		}else {
			// 商家名称必须不包括门店名称
			String subbranchString = subbranchNameET.getText().toString().trim();
			if (!TextUtils.isEmpty(subbranchString) && customNameString.contains(subbranchString)) {
				UiUtils.showToastById(R.string.msg_custom_name_cannot_include_subbranch_name);
				return false;
			} else if (!TextUtils.isEmpty(subbranchString) && !CommonUtils.isLegalText(subbranchString)){
				UiUtils.showToastById(R.string.msg_subbranch_name_cannot_have_emoji);
				return false;
			} else {
				// 商家名称不能包括城市名称
				String cityString = cityNameTV.getText().toString();
				if (!TextUtils.isEmpty(cityString) && customNameString.contains(cityString)) {
					UiUtils.showToastById(R.string.msg_custom_name_cannot_include_city_name);
					return false;
				}
			}
		}
		return true;
	}

	private boolean isSubbranchNameValid() {
		// Chain value 3 makes the branch optional; a given branch must not contain the merchant
		// name and must end with 店. e.g. merchant "Foo" with branch "Foo西单店" fails, while "西单店"
		// passes.
		String subbranchNameString = subbranchNameET.getText().toString().trim();
		boolean isEmpty = TextUtils.isEmpty(subbranchNameString);
		if (gridViewDecorator.getChain() == 3) {
			// 单体时，为选填
			if (isEmpty) return true;
		} else {
			//其他类型必填
			if (isEmpty) {
				UiUtils.showToastById(R.string.msg_subbranch_name_empty);
				return false;
			}
		}
		// 门店名中不允许包含商家名
		boolean hasCustim = false;
		if (subbranchNameString.contains(customNameET.getText().toString().trim())) {
			UiUtils.showToastById(R.string.msg_subbranch_name_cannot_include_custom_name);
		} else if (!subbranchNameString.endsWith("店")) {
			UiUtils.showToastById(R.string.msg_subbranch_name_must_be_end_with_dian);
		} else
			hasCustim = true;

		return hasCustim;
	}

	private boolean isLocationXyValid() {
		// Fails only when both parts are zero, so a coordinate with one zero part passes.
		if (lat == 0 && lng == 0) {// 精确位置
			UiUtils.showToastById(R.string.msg_location_empty);
			return false;
		}
		return true;
	}

	private boolean isStoreFrontImageValid() {
		// Passes when imageBean holds uploaded data or the grid holds any item, local or remote.
		boolean hasImage = true;
		if (!(imageBean != null && imageBean.data != null && imageBean.data.length > 0)) {
			if (myGridViewAdapter != null && myGridViewAdapter.getStoreFrontImageList() != null
					&& myGridViewAdapter.getStoreFrontImageList().size() > 0) {
				// 存在本地 地址
			} else {
				// 都为null
				UiUtils.showToastById(R.string.msg_require_info_empty);
				hasImage = false;
			}

		}
		return hasImage;
	}

	private boolean isCityValid() {
		if (TextUtils.isEmpty(cityNameTV.getText().toString().trim())) { // 城市
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		}
		return true;
	}

	private boolean isDistrictValid() {
		if (TextUtils.isEmpty(districtName)) { // 行政区
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		}
		return true;
	}

	private boolean isAddressValid() {
		// Runs after isDistrictValid, so districtName is non-empty here. Addresses shorter than
		// five characters after trimming fail first; then, with city "北京" and district "海淀区",
		// "海淀区中关村大街1号" fails for starting with the district.
		String addressString = addressET.getText().toString().trim();
		if (TextUtils.isEmpty(addressString)) {// 门店地址
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		} else if (addressString.length() < 5) {
			UiUtils.showToastById(R.string.msg_address_info_less_than_five_word);
			return false;
		} else {
			// 地址不能以行政区名字或城市名字开头
			String cityString = cityNameTV.getText().toString().trim();
			// 当addressString既不以districtName开头，也不以cityString开头时，通过校验
			if (!addressString.startsWith(districtName) && !addressString.startsWith(cityString)) {
				// The emoji check is reached only when the address starts with neither the
				// district nor the city name.
				if (!TextUtils.isEmpty(addressString) && !CommonUtils.isLegalText(addressString)){
					UiUtils.showToastById(R.string.msg_address_cannot_have_emoji);
					return false;
				}
			} else {
				UiUtils.showToastById(R.string.msg_address_cannot_start_with_city_or_district_name);
				return false;
			}
		}
		return true;
	}

	private boolean isBizareaValid() {
		// With a picker list at least one pair must be checked; without one, a non-empty bizarea
		// list in detailBean is enough.
		if (bizareaList != null && !bizareaList.isEmpty()) {
			boolean isBizareaSelected = false;
			for (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> pair : bizareaList) {
				isBizareaSelected |= pair.value;
			}
			if (!isBizareaSelected) {
				UiUtils.showToastById(R.string.msg_require_info_empty);
				return false;
			}
		} else {
			if (detailBean != null && detailBean.bizareaList != null && detailBean.bizareaList.length > 0) {
				// bizarea value exists.
				return true;
			} else {
				UiUtils.showToastById(R.string.msg_require_info_empty);
				return false;
			}
		}
		return true;
	}

	private boolean isShoppingMallValid() {
		// smId starts at -1, so this passes once a non-negative mall id is set, or when detailBean
		// carries a non-negative smId.
		if (smId < 0 && !(detailBean != null && detailBean.smId != null && detailBean.smId >= 0)) {
			// shopping mall
			UiUtils.showToastById(R.string.msg_shopping_mall_not_choose);
			return false;
		}
		return true;
	}

	private boolean isPhoneNumberValid() {
		// Empty rows are ignored; any non-empty number rejected by NumberValidator fails at once,
		// and at least one accepted number is needed. Both failures show the same format toast.
		boolean hasPhone = false;
		if (phoneMap != null && phoneMap.size() > 0) {
			for (Entry<Integer, EditText> entry : phoneMap.entrySet()) {
				String phone = entry.getValue().getText().toString();
				if (!TextUtils.isEmpty(phone)) {
					if (!NumberValidator.isValidDigitCode(phone)) {
						// validate the telephone number format.
						UiUtils.showToastById(R.string.msg_phone_number_format_error);
						return false;
					}
					hasPhone = true;
				}
			}
		}
		if (!hasPhone) UiUtils.showToastById(R.string.msg_phone_number_format_error);
		return hasPhone;
	}

	private boolean isAveragePriceValid() {
		String averagePriceString = averagePriceET.getText().toString(); // 人均价格
		if (TextUtils.isEmpty(averagePriceString)) {
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		} else {
			try {
				if (Double.valueOf(averagePriceString) < 0) {
					UiUtils.showToastById(R.string.msg_average_price_must_not_be_negative);
					return false;
				}
			} catch (NumberFormatException e) {
				UiUtils.showToastById(R.string.msg_average_price_format_erro);
				return false;
			}
		}
		return true;
	}

	private boolean isModifyReasonValid() {
		if (!isCreate && (detailBean == null || detailBean.firmId != 0)) { // 检查修改理由不能为空
			if (TextUtils.isEmpty(reasonET.getText().toString())) {
				UiUtils.showToastById(R.string.msg_modify_reason_must_be_not_empty);
				return false;
			}
		}
		return true;
	}

	private boolean isOpenHoursValid() {
		// Needs at least one row with both times set; incomplete rows may remain and are skipped
		// later by putOpeningHoursParams.
		if (hoursMap != null && hoursMap.size() > 0) {
			boolean hasTimeValidate = false; // 是否有有效时间
			Set<Entry<Integer, OpeningHours>> times = hoursMap.entrySet();
			for (Entry<Integer, OpeningHours> entry : times) {
				OpeningHours tempHours = entry.getValue();
				if (!TextUtils.isEmpty(tempHours.startTime) && !TextUtils.isEmpty(tempHours.endTime)) { // 营业时间
					hasTimeValidate = true;
					break;
				}
			}
			if (!hasTimeValidate) {
				UiUtils.showToastById(R.string.msg_require_info_empty);
				return false;
			}
		} else {
			UiUtils.showToastById(R.string.msg_require_info_empty);
			return false;
		}
		return true;
	}

	private boolean isBussinessTypeAndLevelValid() {
		// Chain and merchant level must form a pair that BusinessUtils.isValidChain accepts.
		if (!BusinessUtils.isValidChain(gridViewDecorator.getChain(), gridViewDecorator.getMerchantLevel())) {

			UiUtils.showToastById(R.string.msg_business_type_and_business_level_is_not_match);
			return false;
		}
		return true;
	}

	private boolean isAppealReasonValid() {
		if (appealET != null && TextUtils.isEmpty(appealET.getText().toString().trim())) {
			UiUtils.showToastById(R.string.msg_appeal_reason_must_be_not_empty);
			return false;
		}
		return true;
	}

	private int getNextHourKey() {
		// Keys start at 1 and never repeat within a fragment instance, since the counter only
		// grows.
		hourKey++;
		return hourKey;
	}

	private int getCurrentHourKey() {
		return hourKey;
	}

	private int getNextPhoneKey() {
		phoneKey++;
		return phoneKey;
	}

	final void doTongJi(Context context, int eventId, int labelId, int count) {
		StatUtils.onEventRes(context, eventId, labelId, count);
	}

	WifiHelper wifiHeper;

	/**
	 * 商家名
	 */
	private EditText customNameET;
	/**
	 * 分店名
	 */
	private EditText subbranchNameET;

	/**
	 * 地图纠错
	 */
	private TextView locationXYTV2;

	/**
	 * 定位地址
	 */
	private TextView locationAddrTV;

	// 地理位置 来源是新建时 前端gps获取 编辑时 后台获取
	private TextView locationXYTV;

	MyGridViewAdapter myGridViewAdapter;

	/**
	 * 城市
	 */
	TextView cityNameTV;

	/**
	 * 地址
	 */
	private EditText addressET;
	EditText appealET;
	TextView charNumTV;
	View appealLayout;
	private TextView specialServiceTV;
	private TextView atmosphereTV;
	/**
	 * 商圈多选Spinner
	 */
	SpinnerWithMultiChoiceListViewDialog bizareaSpinner;
	/**
	 * Each pair holds an inner (bizarea id, name) pair and a checked flag. While it is null,
	 * putBizareaParams and isBizareaValid fall back to detailBean's bizarea list.
	 */
	List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> bizareaList;

	/**
	 * 行政区Spinner
	 */
	SpinnerWithSingleChoiceListViewDialog districtSpinner;
	DistrictListResponse districtBean;

	/**
	 * shoppingMall spinner
	 */
	SpinnerWithSingleChoiceListViewDialog smSpinner;
	MultiChooseStringAdapter atmosphereAdapter;
	MultiChooseStringAdapter specialServiceAdapter;
	ProgressBar wifiFetchPB;

	TextView brandNameTV;
	TextView brandBelongTV;

	/**
	 * 联系电话
	 */
	private EditText phoneET;

	/**
	 * 营业时间 可多次添加
	 */
	private TextView hourFromTV;
	private TextView hourToTv;

	/**
	 * 理由
	 */
	private EditText reasonET;

	/**
	 * 人均价格
	 */
	private EditText averagePriceET;

	/**
	 * 是否有无线网
	 */
	TextView hasWiFiTV;

	/**
	 * 门店照片
	 */
	PicListResult imageBean;

	TextView title;
	private ImageView leftTopBtn;
	private TextView leftTopTV;

	LinearLayout openingHoursLayout;
	/**
	 * Number of extra hours rows added; the pre-incremented value is the child index of the next
	 * row.
	 */
	int hoursNum;
	LinearLayout phoneLayout;
	/**
	 * Number of extra phone rows added, used the same way as hoursNum.
	 */
	int phoneNum;

	/**
	 * 传输信息类
	 */
	FirmInfo detailBean;
	AutoLocationRequest mDistrictBizareaByXYApi;
	BrandSearchRequest mBrandSearchRequestApi;

	/**
	 * 品牌搜索结果
	 */
	CategoryInfo brandSearchBean;

	BizAreaRequest mBizareaListRequestApi;

	private DataCacheHelper dataCacheHelper;
	/**
	 * brand search id
	 */
	Long brandId;

	/**
	 * 商圈id列表
	 */
	long[] selectedBizareaIds;
	/**
	 * Shopping mall bean
	 */
	MallListResponse shoppingMallBean;

	/**
	 * 按钮是编辑还是创建
	 */
	boolean isCreate;
	private DistrictsRequest mDistrictListRequestApi;
	/**
	 * UserCityRequest
	 */
	private UserCityRequest mUserCityApi;
	/**
	 * 城市Id
	 */
	long paramCityId;
	/**
	 * ticket
	 */
	private String loginTicket;
	/**
	 * 营业时间条目key
	 */
	private int hourKey = 0;
	/**
	 * 电话条目key
	 */
	private int phoneKey = 0;
	/**
	 * spinner使用
	 */
	long cityId;
	/**
	 * spinner使用
	 */
	long districtId;
	/**
	 * spinner使用
	 */
	String districtName;
	/**
	 * spinner使用
	 */
	long smId = -1;
	/**
	 * spinner使用
	 */
	String smName;
	/**
	 * Sent as "isAutoMatchBiz" with every create or edit request.
	 */
	int isAutoMatchBiz = 2;
	/**
	 * 经纬度
	 */
	private double lat;
	/**
	 * 经纬度
	 */
	private double lng;

	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 门店品类
	 */
	private ShopCategoryPanel gridViewDecorator;
	/**
	 * 品牌搜索关键字
	 */
	String brandSearchKeywords;

	/**
	 * opType code
	 * 
	 * @see CreateOrEditFragment#OP_TYPE_CREATE
	 * @see CreateOrEditFragment#OP_TYPE_EDIT
	 * @see CreateOrEditFragment#OP_TYPE_REPORT
	 */
	int opType;
	/**
	 * TreeMap so iteration follows key order, which is insertion order because keys come from an
	 * increasing counter; putOpeningHoursParams, createDraft and isOpenHoursValid all iterate it.
	 */
	Map<Integer, OpeningHours> hoursMap = new TreeMap<Integer, OpeningHours>();

	/**
	 * Same ordering as hoursMap; the static first field sits under key 1.
	 */
	Map<Integer, EditText> phoneMap = new TreeMap<Integer, EditText>();

	/**
	 * 已保存草稿的id
	 */
	private long draftId;
	ImageView clearIV;
	private String customId;
	private String firmId;
	boolean isAppeal;
	/**
	 * When set, uploadAndCreate sends without uploading and createDraft leaves local paths out;
	 * processImageIntent clears it on a new photo.
	 */
	boolean abandonLocalFiles;
	/**
	 * Set by a new photo when paramCityId is known; onLocationChanged clears it after starting a
	 * district lookup.
	 */
	private boolean shouldFetchXYBizarea;
	private Map<String, Object> duplicateMap;
	/**
	 * 重复门店id
	 */
	String duplicateIds;
	SaveDetailRequest mDamnRequestApi;

	SaveInfoRequest mCreateRequestApi;
	DuplicateRequest mDuplicateRequestApi;
	DateTimePickerDialog mCustomDateTimePickerDialog;
	VisitTakePhotoFragment.ResizeImageTask resizeTask;
	/**
	 * -1 means no clue; doCreate sends it only when positive and otherwise falls back to the
	 * bean's clue id.
	 */
	long clueId = -1;
	long poiFirmId = -1;
	private boolean singleCustom;

	/**
	 * 营业时间条目
	 */
	static class OpeningHours {
		/**
		 * Times are "HH:mm" strings; either may be empty, and such a row is skipped when
		 * submitting or drafting.
		 */
		String startTime;
		String endTime;
	}
}
