/*
 * Starts a shop visit from a fragment. startVisit builds the request parameters, including a draft
 * record id when one exists for today, and sends a DirectStartVisitApi request whose loading
 * dialog and result are handled by LoadingCallback and StartVisitCallback. On success
 * StartVisitCallback calls onStartVisitFinish, which picks the record id and data JSON; openShop
 * then launches the in-shop visit screen through an implicit intent.
 */
package com.baidu.nuomi.sale.visit.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.BUFragment;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftVisitShopDao;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.tuan.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VisitStarter {
	/**
	 * LoadingCallback, CancelLoadingListener and StartVisitCallback read this field as well, so
	 * all of them act on the same weakly held fragment.
	 */
	WeakReference<BUFragment> fragmentRef;
	/**
	 * Created on the first startVisit and reused by later calls; the cancel listener cancels
	 * through this same instance.
	 */
	DirectStartVisitApi directStartVisitApi;

	public VisitStarter(WeakReference<BUFragment> fragmentRef) {
		this.fragmentRef = fragmentRef;
	}

	// 开始拜访入口
	public void startVisit(long shopId, String shopName, ContactList contacts,
			int catalog, int merchantSource) throws Exception {
		if (directStartVisitApi == null) {
			directStartVisitApi = new DirectStartVisitApi();
		}
		directStartVisitApi.setLifecycleCallback(new LoadingCallback(this));
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Without both a user id and a ticket, the method returns without sending the request.
		if (!TextUtils.isEmpty(BUApplication.getCommonHelper().getUserId())
				&& !TextUtils.isEmpty(BUApplication.getCommonHelper().getTicket())) {
			paramsMap.put("userid", BUApplication.getCommonHelper().getUserId());
			paramsMap.put("ticket", BUApplication.getCommonHelper().getTicket());
		} else {
			return;
		}
		paramsMap.put("firmId", String.valueOf(shopId));
		paramsMap.put("source", String.valueOf(merchantSource));
		// 草稿拜访传值
		if (DraftVisitShopDao.hasTodayUnplannedDraft(this.fragmentRef.get().getActivity(),
				String.valueOf(shopId), "1")) {
			String stringDraftVisitShopId = DraftVisitShopDao
					.findTodayRecordIdByFirmId(this.fragmentRef.get().getActivity(), shopId);
			if (!TextUtils.isEmpty(stringDraftVisitShopId)) {
				paramsMap.put("recordId", stringDraftVisitShopId);
			} else {
				paramsMap.put("recordId", String.valueOf(-1));
			}

		} else {
			paramsMap.put("recordId", String.valueOf(-1));
		}

		directStartVisitApi.execute(this.fragmentRef.get().getActivity(),
				this.fragmentRef.get().mapiService(), paramsMap, null,
				new StartVisitCallback(this, shopId, shopName, contacts,
						catalog, merchantSource));

	}

	final void onStartVisitFinish(long shopId, String shopName,
			ContactList contacts, int catalog, String response,
			int merchantSource) throws Exception {
		// recordId stays 0 and the data string stays null when the response is empty, code is
		// non-zero, data is missing or parsing throws. openShop still runs in every case.
		long recordId = 0;
		String allResponseString = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				int code = jsonObject.optInt("code");
				if (code == 0) {
					JSONObject json = jsonObject.optJSONObject("data");
					if (json != null) {
						// With a draft whose stored id is "12", recordId becomes 12 and the
						// server's recordId is ignored. Without a draft, or with an empty stored
						// id, the server's value is used.
						if (DraftVisitShopDao.hasTodayUnplannedDraft(
								this.fragmentRef.get().getActivity(),
								String.valueOf(shopId), "1")) {
							String stringDraftimeid = DraftVisitShopDao
									.findTodayRecordIdByFirmId(this.fragmentRef.get().getActivity(),
											shopId);
							// A draft without a stored record id uses the server's recordId.
							// Long.parseLong throws on a non-numeric draft id. The catch below then
							// leaves recordId at 0 and the data null.
							recordId = TextUtils.isEmpty(stringDraftimeid)
									? json.optLong("recordId") : Long.parseLong(stringDraftimeid);
						} else {
							recordId = json.optLong("recordId");
						}
						// Only the data object, not the whole response, is passed to the next
						// screen.
						allResponseString = json.toString();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.error("error on onStartVisitFinish-VisitScheduleFragment");
			}
		}
		openShop(shopId, shopName, recordId, contacts, catalog,
				allResponseString, merchantSource);
	}

	// 进入到店内拜访，将recordId等传到下个页面。
	private void openShop(long shopId, String shopName, long recordId,
			ContactList contacts, int catalog, String json, int merchantSource) {
		// Example: a shopId of 0, an empty name or a negative catalog shows the incomplete-plan
		// toast and starts nothing.
		if (!canVisit(shopId, shopName, recordId, contacts, catalog)) {
			UiUtils.showToast("本条计划数据不完整，不能进店拜访");
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("btm://visitshopinside"));

			intent.putExtra("mid", shopId);
			intent.putExtra("mname", shopName);
			intent.putExtra("recordid", recordId);
			intent.putExtra("contacts", contacts);
			// The ticket and user id are read again at launch time rather than taken from the
			// request parameters.
			intent.putExtra("ticket", BUApplication.getCommonHelper().getTicket());
			intent.putExtra("userid", BUApplication.getCommonHelper().getUserId());
			intent.putExtra("catalog", catalog);
			intent.putExtra("cloud_data_string", json);
			intent.putExtra("merchant_source", merchantSource);
			intent.putExtra("from_direct", true);

			if (merchantSource == 4) {
				intent.putExtra("key_should_validate_baseinfo",
						false);
			}
			fragmentRef.get().getActivity().startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 判断 是否能开始拜访.
	private boolean canVisit(long shopId, String shopName, long recordId,
			ContactList contacts, int catalog) {
		// Only shopId, shopName and catalog take part in the check.
		return shopId != 0 && !TextUtils.isEmpty(shopName) && catalog >= 0;
	}
}
