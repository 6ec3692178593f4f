/*
 * An Android fragment that shows and edits a merchant's visit form. The form has category-specific
 * items plus fixed demands, promotions, verifier and "other" fields. Its state lives in one
 * MerchantInfoBean, taken from the launching intent or, if the intent has none, built from
 * SettingManager. Tapping the demands, promotions or verifier row is handled by listeners given
 * this fragment. Results come back through onActivityResult, keyed by the three request codes, and
 * replace the matching bean field. Every back navigation returns the bean as a RESULT_OK extra.
 * The bean validates itself and flattens into request parameters.
 */
package com.baidu.nuomi.sale.visit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.KeepAttr;
import com.baidu.nuomi.sale.common.Verifiable;
import com.baidu.nuomi.sale.common.util.SettingManager;
import com.baidu.nuomi.sale.setting.ConfigResponse.CatalogItem;
import com.baidu.nuomi.sale.setting.ConfigResponse.FormItem;
import com.baidu.nuomi.sale.view.ItemRadioSelectorView;
import com.baidu.nuomi.sale.view.MultipleInputView;
import com.baidu.nuomi.sale.view.SelectOpenView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantInfoFragment extends StatFragment {

	/**
	 * Extra key for the serialized bean, used both when opening the screen in getIntent and when
	 * returning the result in back.
	 */
	public static final String BUNDLE_MINFO = "bundle_minfo";
	public static final String BUNDLE_CATAID = "bundle_cataid";
	/**
	 * Request codes matched in onActivityResult; each one picks which bean field a returned
	 * FormItem replaces.
	 */
	public static final int REQUEST_CODE_DEMANDS = 11;
	public static final int REQUEST_CODE_PROMOTIONS = 12;
	public static final int REQUEST_CODE_VERIFYBY = 13;

	private LinearLayout mCataLayout;
	private SelectOpenView mDemandsView;
	private SelectOpenView mPromotionsView;
	private SelectOpenView mVerifyByView;
	private MultipleInputView mOtherView;

	/**
	 * Stays -1 when the launching intent lacks the category extra, and is passed unchanged to
	 * getCatalog.
	 */
	private int mCataId = -1;
	MerchantInfoBean mSelectedBean;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the form holds text
		// inputs.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.merchant_info, container, false);
		// initData must run before initView, because every init step reads mSelectedBean and would
		// otherwise see null.
		initData();
		initView(root);
		return root;
	}

	/**
	 * A bean passed in the intent wins over defaults; only when it is absent is a fresh bean
	 * assembled from SettingManager for the requested category.
	 */
	private void initData() {
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			mCataId = intent.getIntExtra(BUNDLE_CATAID, -1);
			mSelectedBean = (MerchantInfoBean) intent.getSerializableExtra(BUNDLE_MINFO);
		}
		if (mSelectedBean == null) {
			mSelectedBean = new MerchantInfoBean();
			mSelectedBean.mCataInfo = SettingManager.getInstance().getCatalog(mCataId);
			mSelectedBean.mDemands = SettingManager.getInstance().getDemands();
			mSelectedBean.mPromotions = SettingManager.getInstance().getPromotions();
			mSelectedBean.mVerifyby = SettingManager.getInstance().getVerifyBy();
			mSelectedBean.mOther = SettingManager.getInstance().getOther();
		}
	}

	private void initView(View root) {
		initTitleView(root);
		mCataLayout = (LinearLayout) root.findViewById(R.id.itemlayout);
		mDemandsView = (SelectOpenView) root.findViewById(R.id.demands);
		mPromotionsView = (SelectOpenView) root.findViewById(R.id.promotions);
		mVerifyByView = (SelectOpenView)root.findViewById(R.id.verifyby);
		mOtherView = (MultipleInputView) root.findViewById(R.id.other);
		initCataInfo();
		initDemands();
		initPromotions();
		initVerifyBy();
		initOther();
	}

	/**
	 * Builds one view per visit item. Data type 0 gets a radio selector and types 2 or 3 get a
	 * multiple input. Other types get no view but stay in the bean. For example, types [0, 3, 5]
	 * add two views.
	 */
	private void initCataInfo() {
		if (mSelectedBean.mCataInfo != null && mSelectedBean.mCataInfo.visitItems != null) {
			FormItem[] visitItems = mSelectedBean.mCataInfo.visitItems;
			for(int i=0;i<visitItems.length;i++) {
				if (visitItems[i].dataType == 0) {
					ItemRadioSelectorView itemView = new ItemRadioSelectorView(getActivity());
					itemView.initData(visitItems[i]);
					mCataLayout.addView(itemView);
				} else if (visitItems[i].dataType == 3
						|| visitItems[i].dataType == 2) {
					MultipleInputView multiInputView = new MultipleInputView(getActivity());
					multiInputView.initData(visitItems[i]);
					mCataLayout.addView(multiInputView);
				}
			}
		}
	}

	private void initDemands() {
		if (mSelectedBean.mDemands != null) {
			mDemandsView.initData(mSelectedBean.mDemands.text);
			// Shows the row as selected when the item already has a checked option, for example
			// when a saved bean is reopened.
			mDemandsView.setSelected(mSelectedBean.mDemands.hasCheckedOption());
			mDemandsView.getClickableView().setOnClickListener(new DemandsClickListener(this));
		}
	}

	private void initPromotions() {
		if (mSelectedBean.mPromotions != null) {
			mPromotionsView.initData(mSelectedBean.mPromotions.text);
			mPromotionsView.setSelected(mSelectedBean.mPromotions.hasCheckedOption());
			mPromotionsView.getClickableView().setOnClickListener(new PromotionsClickListener(this));
		}
	}

	private void initVerifyBy() {
		if (mSelectedBean.mVerifyby != null) {
			mVerifyByView.initData(mSelectedBean.mVerifyby.text);
			mVerifyByView.setSelected(mSelectedBean.mVerifyby.hasCheckedOption());
			mVerifyByView.getClickableView().setOnClickListener(new VerifybyClickListener(this));
		}
	}

	private void initOther() {
		if (mSelectedBean.mOther != null) {
			// The other-info input is marked not necessary, matching isValid, which never checks
			// mOther.
			mOtherView.setNecessary(false);
			mOtherView.initData(mSelectedBean.mOther);
			mOtherView.showTopDivider(false);
		}
	}

	private void initTitleView(View root) {
		root.findViewById(R.id.main_top_left_img).setOnClickListener(new MerchantInfoBackListener(this));
		TextView titleText = (TextView) root.findViewById(R.id.main_top_title);
		titleText.setText(R.string.top_title);
		View rightBtn = root.findViewById(R.id.main_top_btn_right);
		rightBtn.setVisibility(View.GONE); // 不需要
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned FormItem replaces the bean field whole, not merged, and the row's selected
		// state is refreshed from it; unknown request codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			FormItem formItem = (FormItem) bundle
					.getSerializable("bundle_select_common_bean");
			if (formItem != null) {
				switch (requestCode) {
				case REQUEST_CODE_DEMANDS:
					mSelectedBean.mDemands = formItem;
					mDemandsView.setSelected(formItem.hasCheckedOption());
					break;
				case REQUEST_CODE_PROMOTIONS:
					mSelectedBean.mPromotions = formItem;
					mPromotionsView.setSelected(formItem.hasCheckedOption());
					break;
				case REQUEST_CODE_VERIFYBY:
					mSelectedBean.mVerifyby = formItem;
					mVerifyByView.setSelected(formItem.hasCheckedOption());
					break;
				}
			}
		}
	}

	@Override
	protected String getPageName() {
		return null;
	}

	@Override
	public void back() {
		Intent intent = new Intent();
		intent.putExtra(BUNDLE_MINFO, mSelectedBean);
		getActivity().setResult(Activity.RESULT_OK, intent);
		super.back();
	}

	@Override
	public boolean onBackKeyDown(int keyCode, KeyEvent event) {
		back();
		return true;
	}

	/**
	 * Builds an implicit view intent carrying the current info and category id under the same keys
	 * initData reads.
	 */
	public static Intent getIntent(Verifiable info, int cataId) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantbaseinfo"));
		intent.putExtra(BUNDLE_MINFO, info);
		intent.putExtra(BUNDLE_CATAID, cataId);
		return intent;
	}

	/**
	 * Holds the form state passed between screens; buildParams turns it into request data and
	 * isValid records the first problem in error.
	 */
	public static class MerchantInfoBean implements KeepAttr, Verifiable {

		private static final long serialVersionUID = 641590834565060295L;

		private static final String BASEINFO = "baseinfo";

		/**
		 * Set by isValid to a message naming the first unfilled item; it is null when the form is
		 * valid or when the failing field itself is null.
		 */
		private String error;

		public CatalogItem mCataInfo; // 类目
		public FormItem mDemands; // 需求
		public FormItem mPromotions; // 推广经验
		public FormItem mVerifyby; // 验证人
		public FormItem mOther; // 其他信息

		/**
		 * Category visit items are packed into one JSON string under "baseinfo", keyed by each
		 * item's key. The four common fields become top-level entries. For example, items a and b
		 * plus demands keyed d give baseinfo holding a and b, and d alongside it. Null items are
		 * skipped, and an item whose put throws is logged and left out.
		 */
		public Map<String, Object> buildParams() {
			Map<String, Object> data = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			if (mCataInfo != null && mCataInfo.visitItems != null) {
				for(int i=0;i<mCataInfo.visitItems.length;i++) {
					FormItem item = mCataInfo.visitItems[i];
					if (item != null) {
						try {
							json.put(item.key, item.buildSelectedValue());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			data.put(BASEINFO, json.toString());
			if (mDemands != null) {
				data.put(mDemands.key, mDemands.buildSelectedValue());
			}
			if (mPromotions != null) {
				data.put(mPromotions.key, mPromotions.buildSelectedValue());
			}
			if (mVerifyby != null) {
				data.put(mVerifyby.key, mVerifyby.buildSelectedValue());
			}
			if (mOther != null) {
				data.put(mOther.key, mOther.buildSelectedValue());
			}
			return data;
		}

		@Override
		public boolean isValid() {
			// Clearing error on each call keeps a stale message from an earlier failed check from
			// surviving a passing one.
			error = null;
			boolean res = false;
			if (mCataInfo != null && mCataInfo.visitItems != null) {
				for(int i=0;i<mCataInfo.visitItems.length;i++) {
					FormItem item = mCataInfo.visitItems[i];
					// Category items are checked first in array order, and the first unfilled one
					// ends validation with its message.
					if(null!=item && !item.isFilled()){
						error = buildError(item);
						return res;
					}
				}
			}
			// Next come demands, promotions and verifier, in that order. A null field also fails,
			// leaving error null because buildError returns null for it.
			if (mDemands != null && mDemands.isFilled()) {
				if (mPromotions != null && mPromotions.isFilled()) {
					if(mVerifyby != null && mVerifyby.isFilled()) {
						res = true;
					} else {
						error = buildError(mVerifyby);
					}
				} else {
					error = buildError(mPromotions);
				}
			} else {
				error = buildError(mDemands);
			}
			
			return res;
		}
		
		private String buildError(FormItem item){
			if(item == null){
				return null;
			}
			// The message is the item's text in brackets followed by the application's label_hit
			// string.
			return "["+item.text+"]"+BUApplication.getInstance().getString(R.string.label_hit);
		}

	}

}
