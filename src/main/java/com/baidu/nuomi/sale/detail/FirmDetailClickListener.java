package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.search.map.MerchantInfo;

class FirmDetailClickListener implements View.OnClickListener {
	final FirmDetailFragment fragment;

	FirmDetailClickListener(FirmDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.detail_location_layout: {
				/* 商家位置地图 */
				StatUtils.onEventRes(this.fragment.getActivity(), R.string.event_id_mendian_3_1,
						R.string.event_lable_mendian_liebiao_xiangqing_shangjiadizhi, 1);

				// The bean is built even when detailBean is null. In that case its coordinates
				// stay as MerchantInfo leaves them, and the check below decides what happens.
				MerchantInfo merchantBean = new MerchantInfo();
				/* 载入地址 */
				if (this.fragment.detailBean != null) {
					merchantBean.lat = this.fragment.detailBean.lat;
					merchantBean.lng = this.fragment.detailBean.lng;
					merchantBean.brand = this.fragment.detailBean.businessType;
					merchantBean.firmId = this.fragment.detailBean.firmId;
					merchantBean.firmName = this.fragment.detailBean.customName;
					// Partner and turnover are set to zero, and both type and source copy mType.
					merchantBean.partner = 0;
					merchantBean.turnover = 0.0;
					merchantBean.type = this.fragment.mType;
					merchantBean.source = this.fragment.mType;
					merchantBean.isBigMarker = true;
					merchantBean.zIndex = Integer.MAX_VALUE;
				}

				// A second statistics call through the fragment's tj runs on every location tap,
				// before the coordinate check.
				this.fragment.tj(R.string.event_id_mendianxiangqing, R.string.event_id_mendianxiangqing_label_dizhi);
				// Both coordinates must be non-null and strictly positive. For example, a lat of
				// 0.0 or a negative lng counts as missing, so only the toast appears.
				if (merchantBean.lat != null && merchantBean.lat > 0.0 && merchantBean.lng != null
						&& merchantBean.lng > 0.0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("btm://singlemerchantmap"));
					merchantBean.isTodayDeal = false;
					intent.putExtra("single_merchant_maker_bean", merchantBean);
					this.fragment.startActivity(intent);
				} else {
					UiUtils.showToast("地址无对应坐标");
				}

				break;
			}
			case R.id.detail_success_case_layout:
				if (this.fragment.detailBean == null) {
					return;
				}
				// With no successful cases, a toast appears instead and no event is recorded.
				if (this.fragment.detailBean.hasSuccessfulCases()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("btm://merchantsuccesscases"));
					intent.putExtra("firm_id", this.fragment.detailBean.firmId);
					this.fragment.startActivity(intent);

					StatUtils.onEventRes(this.fragment.getActivity(), R.string.event_id_mendian_3_1,
							R.string.event_lable_mendian_xiangqing_chenggonganli, 1);
				} else {
					UiUtils.showToast(this.fragment.getResources().getString(
							R.string.mearchant_detail_no_success_case));
				}
				break;
			case R.id.belong_ll:
				// Ownership details are not opened for mType 4 or 1, or when isIsPrivate() is
				// true.
				if (this.fragment.detailBean == null || this.fragment.mType == 4
						|| this.fragment.mType == 1 || this.fragment.isIsPrivate()) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://firmbelongdetail"));
				// From this screen saler_id is fixed at 0L; the firm is identified by firm_id
				// alone.
				intent.putExtra("saler_id", 0L);
				intent.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent);

				StatUtils.onEventRes(this.fragment.getActivity(), R.string.event_id_mendian_3_1,
						R.string.event_lable_mendian_xiangqing_guishuxinxi, 1);
				break;
			case R.id.deal_nuomi_ll:
				// The three deal rows open the same screen and differ only in deal_source: 1 pairs
				// with bnuoDealsNum, 3 with dianpingDealsNum and 2 with meituanDealsNum. A row
				// whose count is zero or negative does nothing.
				if (this.fragment.detailBean == null || this.fragment.detailBean.bnuoDealsNum <= 0
						|| this.fragment.mType == 4) {
					return;
				}
				Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://merchantdealdetail"));
				intent1.putExtra("deal_source", 1);
				intent1.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent1);
				break;
			case R.id.deal_dianping_ll:
				if (this.fragment.detailBean == null || this.fragment.detailBean.dianpingDealsNum <= 0
						|| this.fragment.mType == 4) {
					return;
				}
				Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://merchantdealdetail"));
				intent2.putExtra("deal_source", 3);
				intent2.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent2);

				break;
			case R.id.deal_meituan_ll:
				if (this.fragment.detailBean == null || this.fragment.detailBean.meituanDealsNum <= 0
						|| this.fragment.mType == 4) {
					return;
				}
				Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://merchantdealdetail"));
				intent3.putExtra("deal_source", 2);
				intent3.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent3);
				break;
			case R.id.modify_record_ll:
				if (this.fragment.detailBean == null || this.fragment.mType == 4) {
					return;
				}

				Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://firmmodifyrecord"));
				intent4.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent4);

				StatUtils.onEventRes(this.fragment.getActivity(), R.string.event_id_mendian_3_1,
						R.string.event_lable_mendian_xiangqing_biandong, 1);

				break;
			case R.id.visit_record_ll:
				// Visit history opens only when hasVisitHistory is true.
				if (this.fragment.detailBean == null
						|| !this.fragment.detailBean.hasVisitHistory
						|| this.fragment.mType == 4) {
					return;
				}

				Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri
						.parse("btm://visithistory"));
				intent5.putExtra("firm_id", this.fragment.detailBean.firmId);
				this.fragment.startActivity(intent5);

				StatUtils.onEventRes(this.fragment.getActivity(), R.string.event_id_mendian_3_1,
						R.string.event_lable_mendian_xiangqing_baifang, 1);

				break;
			case R.id.kicked_out_tv:
				/* 剔除 */
				if (this.fragment.detailBean != null)
					this.fragment.kickedOut();
				break;
			case R.id.visit_or_claim_tv:
				/* 拜访或认领 */
				if (this.fragment.detailBean != null) {
					// The order matters. isIsPrivate() is checked first and leads to grab. takeOwn
					// needs mType 1 with canOwn 1, and visit runs for mType 2 or 4. Any other case
					// does nothing, for example mType 1 with canOwn 0.
					if (this.fragment.isIsPrivate()) {
						this.fragment.grab();
					} else if (this.fragment.mType == 1 && this.fragment.detailBean.canOwn == 1) {
						this.fragment.takeOwn();
					} else if (this.fragment.mType == 2 || this.fragment.mType == 4) {
						this.fragment.visit();
					}
				}
				break;

			case R.id.edit_or_report_error_tv:
				/* 编辑或报错 */
				if (this.fragment.detailBean != null)
					this.fragment.eidtOrReportError();
				break;

			case R.id.qualification_status:
				if(this.fragment.detailBean != null)
					this.fragment.launchQualView(this.fragment.detailBean.qualificationStatus);
				break;

		}
	}
}
