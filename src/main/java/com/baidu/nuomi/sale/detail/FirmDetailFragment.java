/*
 * Shows one store's detail screen and the action bar beneath it. onCreate reads the store id,
 * source type, saler id and entry point from the host activity's intent, and startFetchDetail
 * loads the detail over HTTP. Result callbacks, which take this fragment, lead into updateView; it
 * renders detailBean and overwrites mType with the server's firmType. The shared fields mType,
 * detailBean and operationType then decide which action buttons show and which screens or requests
 * they start. A fresh fetch follows a RefreshEvent on the event bus, a successful claim or grab,
 * and onResume after a qualification screen set mRefreshDataFlag.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.DataCacheHelper;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.detail.request.GrabIsRequest;
import com.baidu.nuomi.sale.detail.request.OwnRequest;
import com.baidu.nuomi.sale.http.HttpRequest;
import com.baidu.nuomi.sale.task.StringRequest;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.businesslib.widget.NetworkThumbView;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 门店详情
 *
 */
public class FirmDetailFragment extends StatFragment {

	private static final String STAT_LABEL_EDIT = "bianji";

	private static final String STAT_LABEL_ERROR_REPORT = "baocuo";

	private static final String STAT_LABEL_TAKE_OWN = "renling";
	
	private static final String STAT_LABEL_TAKE_OWN_CONFIRM = "renling_queding";
	
	private static final String STAT_LABEL_GROUP_BUY_HISTORY = "tuangoulishi";

	/**
	 * Source-type codes. They arrive in the "firm_source" extra and later in the server's
	 * firmType, and are held in mType.
	 */
	public static final int FIRM_SOURCE_TYPE_PUBLIC = 1;// 公海

	public static final int FIRM_SOURCE_TYPE_PRIVATE = 2;// 私海

	public static final int FIRM_SOURCE_TYPE_OTHER = 3;// 其他人私海

	public static final int FIRM_SOURCE_TYPE_REVIEWING = 4;// 审核中

	public static final int FIRM_SOURCE_TYPE_IS_PRIVATE = 13;// 独立公海

	/**
	 * Entry-point codes, read from the "firm_from" extra. visit() uses them only to pick which
	 * statistics event to send.
	 */
	public static final int FROM_DISTRIBUTE_DEAL=0;
	
	public static final int FROM_STORE=1;
	
	public static final int FROM_NEW_DEAL=2;
	
	private TextView addressText;

	/**
	 * Stays -1 until updateView maps the type: 1 for the user's own private store, 2 for public or
	 * another user's store. Other types leave the last value. It is sent as "op_type" to the edit
	 * and qualification screens.
	 */
	private int operationType = -1;

	private TextView firmNameText;

	private TextView firmIdText;

	private TextView notesText;

	NetworkThumbView merchantHeadIV;

	FirmInfo detailBean;

	/**
	 * Holds the image list after updateView trims it to at most three complete entries.
	 */
	StorefrontImage[] mImageArray;

	int mType;// 门店来源

	long firmId;// 门店Id

	private TextView belongTV;// 归属。私海公海

	private TextView phoneListText;

	private TextView customLevelText;// 门店规模

	private TextView hopeVisitTimeText;

	private TextView brandNameText;

	private TextView mBrandOwnership;

	private LinearLayout mOperationLinearLayout;

	private TextView mKickedOutTV;// 踢至公海

	private TextView mVisitOrClaimTV;// 拜访 or 认领

	private TextView mEditOrReportErrorTV;// 编辑 or 报错

	private TextView mQualificationStatus;// 资质状态

	private TextView businessTypeText;

	private TextView shoppingMallText;

	View contactV;

	private View dividerSuccessCase;

	private View layoutSuccessCase;
	
	private TextView responseSalerTV;

	/**
	 * Both colors start as black and are replaced from resources in onCreate, before any view uses
	 * them.
	 */
	private int mDisableTextColor = Color.BLACK;

	private int mEnableTextColor = Color.BLACK;

	private int salerId;

	private com.baidu.nuomi.sale.common.AppPreferences mBuPreference;

	/**
	 * Read from preferences in onCreate. When true, initView hides the brand ownership row and
	 * mBrandOwnership stays null.
	 */
	private boolean mIsIndependent;

	Logger logger = Logger.getLogger(FirmDetailFragment.class);

	/**
	 * Holds the fragment only through a weak reference. onDetach sets it to null.
	 */
	private com.baidu.nuomi.sale.visit.api.VisitStarter visitHelper = new com.baidu.nuomi.sale.visit.api.VisitStarter(new WeakReference<com.baidu.nuomi.sale.app.BUFragment>(
			this));
	
	int from;
	
	
	/**
	 * Opens the create/edit screen through a custom-scheme URI. The "detail_bean" extra is left
	 * out when there is no detail, but "op_type" is always sent.
	 */
	static void startEditMerchantInfo(Context context, final FirmInfo detailBean, int actionType) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://createoredit"));
		if (detailBean != null) {
			intent.putExtra("detail_bean", detailBean);
		}
		intent.putExtra("op_type", actionType);
		context.startActivity(intent);
		
		
	}

	/**
	 * Maps a source type to an operation type: 2 gives 1, and 1 or 3 gives 2. Any other type, such
	 * as 4 or 13, gives 0, while updateView would keep the previous value for those.
	 */
	public static int parseOperationTypeByFirmType(int type){
		int operationType=0;
		switch (type) {
		case FIRM_SOURCE_TYPE_PRIVATE:
			operationType = 1;
			break;
		case FIRM_SOURCE_TYPE_OTHER:
		case FIRM_SOURCE_TYPE_PUBLIC:
			operationType = 2;
			break;
		default:
			break;
		}
		return operationType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for bus events such as RefreshEvent. This pairs with the unregister call in
		// onDetach.
		com.baidu.nuomi.sale.common.EventBus.getInstance().register(this);

		// On re-creation the saved detail is restored, so initView renders it at once instead of
		// fetching again.
		if (savedInstanceState != null) {
			detailBean = (FirmInfo) savedInstanceState.getSerializable("merchant_detail_data");
		}
		mBuPreference = new com.baidu.nuomi.sale.common.AppPreferences(getActivity());
		// Missing extras default to 0 for the id and -1 for source, saler and entry point. A -1
		// source hides the whole action bar until data arrives.
		firmId = getActivity().getIntent().getLongExtra("firm_id", 0);
		mType = getActivity().getIntent().getIntExtra("firm_source", -1);
		salerId = getActivity().getIntent().getIntExtra("firm_saler_id", -1);
		from=getActivity().getIntent().getIntExtra("firm_from", -1);
		mIsIndependent = mBuPreference.isCityTypeOne();
		mDisableTextColor = getActivity().getResources().getColor(R.color.qualification_btn_disable);
		mEnableTextColor = getActivity().getResources().getColor(R.color.colorTheme);

	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passes false so the inflater does not attach the view, which the fragment framework adds
		// to the container itself.
		return inflater.inflate(R.layout.merchant_detail2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState == null) {
			outState = new Bundle();
		}
		// The detail is saved only after it has been fetched. updateView may already have trimmed
		// its image array.
		if (detailBean != null) {
			outState.putSerializable("merchant_detail_data", detailBean);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// launchQualView sets the flag before it leaves for a qualification screen. Clearing it
		// first means one return triggers exactly one refetch.
		if (mRefreshDataFlag) {
			mRefreshDataFlag = false;
			startFetchDetail();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		visitHelper = null;
		// Stops bus delivery, so onRefreshFirmDetail cannot run after the fragment is detached.
		com.baidu.nuomi.sale.common.EventBus.getInstance().unregister(this);
	}

	private void initView(View view) {
		// Justifies the three label views so their text fills the same width.
		com.baidu.nuomi.sale.justify.WidthSpan.justifyTextViews(view, R.id.label_long, R.id.label_detail_location, R.id.label_scale);
		((TextView) view.findViewById(R.id.main_top_title)).setText(getString(R.string.detail_page_title));
		merchantHeadIV = (NetworkThumbView) view.findViewById(R.id.text_merchant_icon);
		merchantHeadIV.setOnClickListener(new MerchantHeadClickListener(this));
		firmNameText = (TextView) view.findViewById(R.id.text_merchant_name);
		// Each value field is cleared here, so the layout's sample text never shows before data
		// arrives.
		firmNameText.setText("");
		firmIdText = (TextView) view.findViewById(R.id.text_merchant_id);
		firmIdText.setText("");
		addressText = (TextView) view.findViewById(R.id.text_detail_location);
		addressText.setText("");
		responseSalerTV = (TextView) view.findViewById(R.id.response_saler_tv);
		responseSalerTV.setText("");
		dividerSuccessCase = view.findViewById(R.id.detail_success_case_divider);
		layoutSuccessCase = view.findViewById(R.id.detail_success_case_layout);

		// One listener instance serves every clickable row and every action button below.
		FirmDetailClickListener clickListener = new FirmDetailClickListener(this);
		view.findViewById(R.id.detail_location_layout).setOnClickListener(clickListener);
		view.findViewById(R.id.belong_ll).setOnClickListener(clickListener);
		view.findViewById(R.id.deal_nuomi_ll).setOnClickListener(clickListener);

		view.findViewById(R.id.deal_dianping_ll).setOnClickListener(clickListener);
		view.findViewById(R.id.deal_meituan_ll).setOnClickListener(clickListener);
		view.findViewById(R.id.modify_record_ll).setOnClickListener(clickListener);
		view.findViewById(R.id.visit_record_ll).setOnClickListener(clickListener);
		view.findViewById(R.id.detail_success_case_layout).setOnClickListener(clickListener);
		contactV = view.findViewById(R.id.contact_group);

		phoneListText = (TextView) view.findViewById(R.id.text_merchant_phone);
		phoneListText.setText("");
		belongTV = (TextView) view.findViewById(R.id.belong_tv);
		belongTV.setText("");
		shoppingMallText = (TextView) view.findViewById(R.id.text_merchant_shopping_mall);
		shoppingMallText.setText("");
		brandNameText = (TextView) view.findViewById(R.id.text_broad);
		brandNameText.setText("");
		// The brand ownership row exists only when the city is not of the independent type.
		if (mIsIndependent) {
			view.findViewById(R.id.layout_merchant_detail_brandOwnership).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.layout_merchant_detail_brandOwnership).setVisibility(View.VISIBLE);
			mBrandOwnership = (TextView) view.findViewById(R.id.text_brandOwnership);
			mBrandOwnership.setText("");
		}

		customLevelText = (TextView) view.findViewById(R.id.text_scale);
		customLevelText.setText("");
		businessTypeText = (TextView) view.findViewById(R.id.text_chain);
		businessTypeText.setText("");
		hopeVisitTimeText = (TextView) view.findViewById(R.id.hope_visit_time_tv);
		hopeVisitTimeText.setText("");
		notesText = (TextView) view.findViewById(R.id.text_label_notes);
		notesText.setText("");

		mOperationLinearLayout = (LinearLayout) view.findViewById(R.id.operation_ll);
		mKickedOutTV = (TextView) mOperationLinearLayout.findViewById(R.id.kicked_out_tv);
		mVisitOrClaimTV = (TextView) mOperationLinearLayout.findViewById(R.id.visit_or_claim_tv);
		mEditOrReportErrorTV = (TextView) mOperationLinearLayout.findViewById(R.id.edit_or_report_error_tv);
		mQualificationStatus = (TextView) mOperationLinearLayout.findViewById(R.id.qualification_status);
		mKickedOutTV.setOnClickListener(clickListener);
		mVisitOrClaimTV.setOnClickListener(clickListener);
		mEditOrReportErrorTV.setOnClickListener(clickListener);
		mQualificationStatus.setOnClickListener(clickListener);

		// Draws the action bar from the intent's source type before any data is loaded. Status -1
		// hides the qualification children 5 and 6.
		updateFirmStatus(mType, -1);
		// Fetches when nothing was restored. Otherwise it renders the restored bean, and any
		// exception from updateView is only printed.
		if (detailBean == null) {
			startFetchDetail();
		} else {
			try {
				updateView(detailBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reads detailBean, so it must be non-null. It runs as the last step of updateView.
	 */
	private void updateSuccessCaseVisibility() {
		if (detailBean.hasSuccessfulCases()) {
			layoutSuccessCase.setVisibility(View.VISIBLE);
			dividerSuccessCase.setVisibility(View.VISIBLE);
			
		} else {
			layoutSuccessCase.setVisibility(View.GONE);
			dividerSuccessCase.setVisibility(View.GONE);
		
		}
	}

	/**
	 * Sends a GET with the session parameters plus firmId, source and salerId. The response goes
	 * to FirmDetailCallback.
	 */
	private void startFetchDetail() {
		HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/detail");
		request.getParams().putAll(com.baidu.nuomi.sale.common.network.SessionParams.getSessionParams());
		request.addParam("firmId", String.valueOf(firmId));
		request.addParam("source", String.valueOf(mType));
		request.addParam("salerId", String.valueOf(salerId));
		RequestManager requestManager = RequestManager.getInstance(getActivity().getApplicationContext());
		StringRequest stringRequest = new StringRequest(requestManager.getHttpService(), request,
				new FirmDetailCallback(this));
		// The loading dialog is shown before execute, and its cancel listener holds the same
		// request object.
		showLoadingDialog(false, new FirmDetailDialogCancelListener(this, stringRequest));
		requestManager.execute(stringRequest);
	}

	/**
	 * Loads the contact list with no loading dialog. The parameter name here is lower-case
	 * "firmid".
	 */
	final void startFetchContactList(long firmId) {
		HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/visit/contactlist");
		request.getParams().putAll(com.baidu.nuomi.sale.common.network.SessionParams.getSessionParams());
		request.addParam("firmid", String.valueOf(firmId));
		RequestManager requestManager = RequestManager.getInstance(getActivity().getApplicationContext());
		StringRequest stringRequest = new StringRequest(requestManager.getHttpService(), request,
				new FirmContactsCallback(this));
		requestManager.execute(stringRequest);
	}

	/**
	 * Logs an edit or error-report event, chosen by operationType. Editing needs the merchant
	 * base-data cache. Without it, the cache refresh starts and a toast asks the user to retry.
	 * With it, any local draft for this store is offered first; if there is none, the edit screen
	 * opens.
	 */
	final void eidtOrReportError() {

		FragmentActivity context = getActivity();
		switch (operationType) {
		case 1:
			StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_xiangqing_bianji, 1);
			break;
		case 2:
			StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_xiangqing_baocuo, 1);
			break;
		default:
			break;
		}
		DataCacheHelper helper = new DataCacheHelper(getActivity(), mapiService());
		if (!helper.hasCache()) {
			helper.refresh();
			UiUtils.showToast((CharSequence) "获取商家基本信息未完成，请重试");
		} else {
			LocalFileRecord record = DraftDao.getDraftByFirmId(context, firmId);
			if (record == null) {
				startEditMerchantInfo(context, detailBean == null ? null : detailBean, operationType);
			} else {
				// show dialog
				showDialogIfHasLocalDraft(context, record);
			}
		}
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside touch. Its buttons load the
	 * stored draft, create a new one through DeleteFirmClickListener, or cancel.
	 */
	private void showDialogIfHasLocalDraft(final Context context, final LocalFileRecord record) {
		final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(context);
		dialog.setCancelable(false);
		dialog.setMessage("已有本店草稿载入旧草稿或创建新草稿?");
		dialog.setOkButton("载入", new FirmDetailEditMerchantClickListener(this, dialog,context,record));
		dialog.setNeutralButton("创建", new DeleteFirmClickListener(this, dialog,context));
		dialog.setCancelButton("取消", new FirmDetailDismissDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Renders detailBean, not the info argument, which is only null-checked. Callers must
	 * therefore assign detailBean before calling. Type codes 4 and 13 leave operationType as it
	 * was.
	 */
	final void updateView(FirmInfo info) throws Exception {
		if (info != null) {
			mType = info.firmType;// 根据服务器给出的数据及时修改mType
			switch (mType) {
			case FIRM_SOURCE_TYPE_PUBLIC:
				operationType = 2;
				break;
			case FIRM_SOURCE_TYPE_PRIVATE:
				operationType = 1;
				break;
			case FIRM_SOURCE_TYPE_OTHER:
				operationType = 2;
				break;
			}
			if (detailBean.storefrontImageURLs != null && detailBean.storefrontImageURLs.length > 0) {
				// Uses the small picture of the first image, before the filtering below trims the
				// array.
				merchantHeadIV.setImage(detailBean.storefrontImageURLs[0].smallPicUrl);
			}
			if (!TextUtils.isEmpty(detailBean.customName)) {
				firmNameText.setText(detailBean.customName);
			}
			firmIdText.setText(String.format("门店ID %s", detailBean.firmId));
			if (!TextUtils.isEmpty(detailBean.address)) {
				addressText.setText(detailBean.address);
			}
			// 响应业务员姓名
			if (!TextUtils.isEmpty(detailBean.salerResp)) {
				responseSalerTV.setText(detailBean.salerResp);
			}
			// 格式化电话号码
			if (detailBean.phoneList != null && detailBean.phoneList.length > 0) {
				StringBuilder sBuilder = new StringBuilder();
				for (String s : detailBean.phoneList) {
					sBuilder.append(s).append("\n");
				}
				String phoneString = sBuilder.toString();
				int last = phoneString.lastIndexOf("\n");
				if (last != -1) {
					phoneListText.setText(phoneString.substring(0, last));
				}
			}
			// Public and independent-public stores show fixed text with no arrow. Other stores
			// show a blank text with a right arrow. setBounds is needed because
			// setCompoundDrawables draws using the drawable's own bounds.
			if (mType == FIRM_SOURCE_TYPE_PUBLIC) {
				belongTV.setText(getString(R.string.text_merchant_type_1));
				belongTV.setCompoundDrawables(null, null, null, null);
			} else if (isIsPrivate()) {
				belongTV.setText(getString(R.string.text_merchant_type_13));
				belongTV.setCompoundDrawables(null, null, null, null);
			} else {
				Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_right_arrow);
				rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
				belongTV.setText(" ");
				belongTV.setCompoundDrawables(null, null, rightDrawable, null);
			}
			if (!TextUtils.isEmpty(detailBean.smName)) {
				shoppingMallText.setText(detailBean.smName);
			}
			// Contacts are hidden only for another user's private store that cannot be grabbed.
			if (isOtherPrivate()) {
				contactV.setVisibility(View.GONE);
			} else {// 联系人 (电话)
				contactV.setVisibility(View.VISIBLE);
			}

			{
				((TextView) getView().findViewById(R.id.modify_record_tv)).setText(mType == FIRM_SOURCE_TYPE_REVIEWING ? ""
						: " ");
				// Reviewing stores lose the modify-record arrow. The visit-record arrow shows only
				// when there is visit history.
				if (mType == FIRM_SOURCE_TYPE_REVIEWING) {
					((TextView) getView().findViewById(R.id.modify_record_tv)).setCompoundDrawables(null, null, null, null);
				}
				((TextView) getView().findViewById(R.id.visit_record_tv))
						.setText(detailBean.hasVisitHistory ? " " : "");
				if (!detailBean.hasVisitHistory) {
					((TextView) getView().findViewById(R.id.visit_record_tv)).setCompoundDrawables(null, null, null, null);
				}
			}

			// A new tag shows only when its flag equals 1.
			getView().findViewById(R.id.deal_dianping_new_tag_tv).setVisibility(detailBean.dianIsNew == 1 ? View.VISIBLE
					: View.GONE);
			getView().findViewById(R.id.deal_meituan_new_tag_tv).setVisibility(detailBean.meiIsNew == 1 ? View.VISIBLE
					: View.GONE);

			((TextView) getView().findViewById(R.id.deal_nuomi_tv)).setText(detailBean.bnuoDealsNum > 0 ? String.format("%s 份在线单",
					detailBean.bnuoDealsNum) : "");
			((TextView) getView().findViewById(R.id.deal_dianping_tv)).setText(detailBean.dianpingDealsNum > 0 ? String.format(
					"%s 份在线单", detailBean.dianpingDealsNum) : "");
			((TextView) getView().findViewById(R.id.deal_meituan_tv)).setText(detailBean.meituanDealsNum > 0 ? String.format("%s 份在线单",
					detailBean.meituanDealsNum) : "");

			// A count of 5 shows "5 份在线单". A count of 0 or less shows empty text and drops the
			// arrow.
			if (detailBean.bnuoDealsNum <= 0) {
				((TextView) getView().findViewById(R.id.deal_nuomi_tv)).setCompoundDrawables(null, null, null, null);
			}
			if (detailBean.dianpingDealsNum <= 0) {
				((TextView) getView().findViewById(R.id.deal_dianping_tv)).setCompoundDrawables(null, null, null, null);
			}
			if (detailBean.meituanDealsNum <= 0) {
				((TextView) getView().findViewById(R.id.deal_meituan_tv)).setCompoundDrawables(null, null, null, null);
			}

			if (mBrandOwnership != null) {
				
			}

			if (!TextUtils.isEmpty(detailBean.brandName)) {
				brandNameText.setText(detailBean.brandName);
			}
			// Levels 0 to 4 map to strings. Any other value leaves the previous text, which is
			// empty on first load.
			switch (detailBean.customLevel) {
			case 0:
				customLevelText.setText(getString(R.string.customLevel_0));
				break;
			case 1:
				customLevelText.setText(getString(R.string.customLevel_1));
				break;
			case 2:
				customLevelText.setText(getString(R.string.customLevel_2));
				break;
			case 3:
				customLevelText.setText(getString(R.string.customLevel_3));
				break;
			case 4:
				customLevelText.setText(getString(R.string.customLevel_4));
				break;
			default:
				break;
			}
			switch (detailBean.businessType) {
			case 1:
				businessTypeText.setText(getString(R.string.business_type_1));
				break;
			case 2:
				businessTypeText.setText(getString(R.string.business_type_2));
				break;
			case 3:
				businessTypeText.setText(getString(R.string.business_type_3));
				break;
			default:
				break;
			}
			// Skips images missing either URL. The size check lets entries in while the list holds
			// 0, 1 or 2, so at most three are kept. For example, five complete images keep the
			// first three. The bean's array is replaced with this list, or set to null if no image
			// is complete.
			if (detailBean.storefrontImageURLs != null && detailBean.storefrontImageURLs.length > 0) {
				List<StorefrontImage> list = new ArrayList<StorefrontImage>();
				for (int index = 0; index < detailBean.storefrontImageURLs.length; index++) {
					if (TextUtils.isEmpty(detailBean.storefrontImageURLs[index].picUrl)
							|| TextUtils.isEmpty(detailBean.storefrontImageURLs[index].smallPicUrl)) {
						continue;// 跳过
					} else if (list.size() <= 2) {// 大于等于3张时,只拉3
													// 张图片
						list.add(detailBean.storefrontImageURLs[index]);
					} else {
						break;
					}
				}
				if (list.size() > 0) {
					mImageArray = list.toArray(new StorefrontImage[list.size()]);
					detailBean.storefrontImageURLs=mImageArray;
				} else {
					detailBean.storefrontImageURLs=null;
				}
			}
			// 根据能否认领决定是否显示认领按钮
			if (mType == 1) {
				if (detailBean.canOwn == 1) {
					mOperationLinearLayout.getChildAt(2).setVisibility(View.VISIBLE);
                    mOperationLinearLayout.getChildAt(3).setVisibility(View.VISIBLE);
				} else if(detailBean.canOwn == 0){
					mOperationLinearLayout.getChildAt(2).setVisibility(View.GONE);
                    mOperationLinearLayout.getChildAt(3).setVisibility(View.GONE);
				}
			}
			
			// The qualification status applies only to the user's own private stores. Every other
			// type passes -1, which hides children 5 and 6.
			updateFirmStatus(mType, mType == FIRM_SOURCE_TYPE_PRIVATE ? detailBean.qualificationStatus : -1);

			getView().findViewById(R.id.opportunity_layout_section)
					.setVisibility(detailBean.opportunity == 1 ? View.VISIBLE : View.GONE);
			getView().findViewById(R.id.opportunity_layout_divider)
					.setVisibility(detailBean.opportunity == 1 ? View.VISIBLE : View.GONE);
			hopeVisitTimeText.setText(detailBean.hopeVisitTime);
			notesText.setText(detailBean.remark);

			getView().findViewById(R.id.feedback_tv).setOnClickListener(new FirmDetailQualityFeedbackClickListener(this));
			updateSuccessCaseVisibility();
		}
	}

	/**
	 * Before data is loaded, any type-3 store counts as another user's private store. Once loaded,
	 * a grabbable type-3 store is handled by isIsPrivate instead.
	 */
	final boolean isOtherPrivate() {
		if (detailBean == null) {
			return mType == FIRM_SOURCE_TYPE_OTHER;
		} else {
			return mType == FIRM_SOURCE_TYPE_OTHER && !detailBean.isCanGrab();
		}
	}

	/**
	 * Set in launchQualView and consumed in onResume.
	 */
	private boolean mRefreshDataFlag = false;

	/**
	 * Asks for confirmation before claiming. The OK button goes to
	 * FirmDetailTakeOwnConfirmListener.
	 */
	final void takeOwn() {
		final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle("认领门店");
		dialog.setMessage("确认认领该门店?");
		dialog.setOkButton(getString(R.string.text_confirm), new FirmDetailTakeOwnConfirmListener(this, dialog));
		dialog.setCancelButton(getString(R.string.general_cancel), new FirmDetailDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Sends ticket, userid and firmid from preferences. The lifecycle callback gets the request
	 * itself, and the result goes to FirmDetailTakeOwnCallback.
	 */
	final void requestTakeOwn() {
		OwnRequest request = new OwnRequest(getActivity());
		request.setLifecycleCallback(new FirmLoadingCallback(this,request));
		Map<String, String> params = new HashMap<String, String>();
		params.put("ticket", mBuPreference.getTicket());
		params.put("userid", mBuPreference.getUserId());
		params.put("firmid", String.valueOf(firmId));
		request.execute(getActivity(), mapiService(), params, null, new FirmDetailTakeOwnCallback(this));
	}

	/**
	 * Reloads the detail so that the new type and buttons show. Any failure to start the fetch is
	 * only printed.
	 */
	final void onTakeOwnSuccess() {
		try {
			startFetchDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True for type 13, or for a type-3 store whose loaded detail says it can be grabbed. A type-3
	 * store with no detail yet returns false.
	 */
	final boolean isIsPrivate() {
		if (mType == FIRM_SOURCE_TYPE_IS_PRIVATE || (mType == FIRM_SOURCE_TYPE_OTHER && detailBean != null && detailBean.isCanGrab())) {
			return true;
		}
		return false;
	}

	/**
	 * Hides children 0 and 1. The grab button is enabled only when canGrab equals 1, so it stays
	 * disabled before the detail arrives.
	 */
	private void setISPrivate() {
		mOperationLinearLayout.getChildAt(0).setVisibility(View.GONE);
		mOperationLinearLayout.getChildAt(1).setVisibility(View.GONE);
		mVisitOrClaimTV.setText("抢单");
		mEditOrReportErrorTV.setText("报错");
		if (detailBean != null && detailBean.canGrab == 1) {
			mVisitOrClaimTV.setEnabled(true);
		} else {
			mVisitOrClaimTV.setEnabled(false);
		}
		
	}

	/**
	 * Asks for confirmation before a grab. The OK button goes to GrabClickListener.
	 */
	final void grab() {
		final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle("抢单");
		dialog.setMessage("确认抢单?");
		dialog.setOkButton(getString(R.string.text_confirm), new GrabClickListener(this, dialog));
		dialog.setCancelButton(getString(R.string.general_cancel), new GrabDismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Sends the same three parameters as the claim request. The result goes to GrabResultCallback.
	 */
	final void requestGrab() {

		GrabIsRequest request = new GrabIsRequest(getActivity());
		request.setLifecycleCallback(new GrabLoadingCallback(this,request));
		Map<String, String> params = new HashMap<String, String>();
		params.put("ticket", mBuPreference.getTicket());
		params.put("userid", mBuPreference.getUserId());
		params.put("firmid", String.valueOf(firmId));
		request.execute(getActivity(), mapiService(), params, null, new GrabResultCallback(this));
	}

	/**
	 * Reloads the detail after a grab, the same way as after a claim.
	 */
	final void onGrabSuccess() {
		try {
			startFetchDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void kickedOut() {
	}

	/**
	 * Does nothing until the detail is loaded. It first logs an event chosen by the entry point,
	 * then starts the visit.
	 */
	final void visit() {
		if (detailBean != null) {
			switch (from) {
			case FROM_DISTRIBUTE_DEAL:
				StatUtils.onEvent(getActivity(), "shouye(3.1)", "首页-我的待办-商机推荐-门店列表-门店详情-拜访按钮", 1);
				break;
			case FROM_STORE:
				StatUtils.onEventRes(
						getActivity(),
						R.string.event_id_mendian_3_1,
						R.string.event_lable_mendian_liebiao_xiangqing_baifanganniu,1
						);
				break;
			case FROM_NEW_DEAL:
				StatUtils.onEvent(getActivity(), "shouye(3.1)", "首页-我的待办-竞对新单-门店列表-门店详情-拜访按钮", 1);
				break;
			default:
				break;
			}
			try {
				// A store under review with no real id (0 or less) borrows a positive
				// snapshotFirmId. The value is written into detailBean, so later uses see it too.
				if (mType == FIRM_SOURCE_TYPE_REVIEWING && detailBean.firmId <= 0) {
					if (detailBean.snapshotFirmId > 0) {
						detailBean.firmId = detailBean.snapshotFirmId;
					}
				}
				visitHelper.startVisit(detailBean.firmId, detailBean.firmName, null, detailBean.customType, mType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * isIsPrivate is checked first, so grabbable type-3 stores and type-13 stores get the grab
	 * layout. Another user's store hides children 0 to 3, leaving only error reporting. A store
	 * under review hides 0, 1, 3 and 4, leaving the visit button. Any other type, such as -1,
	 * hides the whole bar. The accompany-visit extra hides the bar in every case.
	 */
	private void updateFirmStatus(int type, int status) {
		mOperationLinearLayout.setVisibility(View.VISIBLE);
		if(isIsPrivate()){
			setISPrivate();
		}else if (type == FIRM_SOURCE_TYPE_PUBLIC) {
			mOperationLinearLayout.getChildAt(0).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(1).setVisibility(View.GONE);
			mVisitOrClaimTV.setText("认领");
			mEditOrReportErrorTV.setText("报错");
		} else if (type == FIRM_SOURCE_TYPE_PRIVATE) {
			mOperationLinearLayout.getChildAt(0).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(1).setVisibility(View.GONE);
			mVisitOrClaimTV.setText("拜访");
			mEditOrReportErrorTV.setText("编辑");
		} else if (isOtherPrivate()) {
			mOperationLinearLayout.getChildAt(0).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(1).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(2).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(3).setVisibility(View.GONE);
			mEditOrReportErrorTV.setText("报错");
		} else if (type == FIRM_SOURCE_TYPE_REVIEWING) {
			mOperationLinearLayout.getChildAt(0).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(1).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(3).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(4).setVisibility(View.GONE);
			mVisitOrClaimTV.setText("拜访");
		} else {
			mOperationLinearLayout.setVisibility(View.GONE);
		}
		if(getActivity().getIntent().getBooleanExtra("VISIT_RECORD_DETAIL_FROM_ACCOM", false)){
			mOperationLinearLayout.setVisibility(View.GONE);
		}
		updateQualStatus(status);
	}

	/**
	 * Statuses 0, 1 and 3 show children 5 and 6, enabled, in the theme color, each with its own
	 * label. Status 2 shows them disabled in the grey color. Any other value, including -1, hides
	 * them.
	 */
	private void updateQualStatus(int qualStatus) {
		switch (qualStatus) {
		case 0:// 未提交
			mOperationLinearLayout.getChildAt(5).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setEnabled(true);
			mQualificationStatus.setTextColor(mEnableTextColor);
			mQualificationStatus.setText(R.string.firm_qualification_status_add);
			break;
		case 1:// 已录入
			mOperationLinearLayout.getChildAt(5).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setEnabled(true);
			mQualificationStatus.setTextColor(mEnableTextColor);
			mQualificationStatus.setText(R.string.firm_qualification_status_approved);
			break;
		case 2:// 审核中
			mOperationLinearLayout.getChildAt(5).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setEnabled(false);
			mQualificationStatus.setTextColor(mDisableTextColor);
			mQualificationStatus.setText(R.string.firm_qualification_status_reviewing);
			break;
		case 3:// 被驳回
			mOperationLinearLayout.getChildAt(5).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setVisibility(View.VISIBLE);
			mOperationLinearLayout.getChildAt(6).setEnabled(true);
			mQualificationStatus.setTextColor(mEnableTextColor);
			mQualificationStatus.setText(R.string.firm_qualification_status_modify);
			break;
		default:
			mOperationLinearLayout.getChildAt(5).setVisibility(View.GONE);
			mOperationLinearLayout.getChildAt(6).setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Logs the view event first. Statuses 0 and 1 open the add or review screen, passing firm_id
	 * and op_type. Status 3 loads the qualification data first. Status 2 does nothing. Each
	 * launching case sets the refresh flag, so onResume refetches, and each needs detailBean to be
	 * non-null.
	 */
	final void launchQualView(int qualStatus) {
		StatUtils.onEventRes(getActivity(), R.string.event_id_mendian_3_1, R.string.event_lable_mendian_xiangqing_chakanzizhi,1);
		switch (qualStatus) {
		case 0:
			mRefreshDataFlag = true;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://qualificationadd"));
			intent.putExtra("firm_id", detailBean.firmId);
			intent.putExtra("op_type", operationType);
			startActivity(intent);
			break;
		case 1:// 已录入
			mRefreshDataFlag = true;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://qualificationreview"));
			intent.putExtra("firm_id", detailBean.firmId);
			intent.putExtra("op_type", operationType);
			startActivity(intent);
			break;
		case 2:// 审核中，返回
			
			break;
		case 3:// 被驳回
			mRefreshDataFlag = true;
			startQualDetail(detailBean.firmId);
			break;
		default:
			break;
		}
	}

	/**
	 * Posted on the event bus. Only an event whose flag is true causes a refetch.
	 */
	public static class RefreshEvent {

		private boolean refresh;

		public RefreshEvent(boolean refresh) {
			this.refresh = refresh;
		}
	}

	/**
	 * Otto calls this for each posted RefreshEvent while the fragment is registered, which is from
	 * onCreate until onDetach.
	 */
	@Subscribe
	public void onRefreshFirmDetail(RefreshEvent event) {
		if (event != null) {
			if (event.refresh) {
				startFetchDetail();
			}
		}
	}

	/**
	 * Fetches the qualification of a store under a loading dialog that can cancel it.
	 * QualificationLoadCallback gets the firm id along with the response.
	 */
	private void startQualDetail(long firmId) {
		HttpRequest request = new HttpRequest("GET", "/tapi/tuan/out/sale/qulification/getFirmQualification");
		request.getParams().putAll(com.baidu.nuomi.sale.common.network.SessionParams.getSessionParams());
		request.addParam("firmId", String.valueOf(firmId));
		RequestManager requestManager = RequestManager.getInstance(getActivity().getApplicationContext());
		StringRequest stringRequest = new StringRequest(requestManager.getHttpService(), request,
				new QualificationLoadCallback(this,firmId));
		showLoadingDialog(false,new FirmDetailCancelListener(this,stringRequest));
		requestManager.execute(stringRequest);
	}
}
