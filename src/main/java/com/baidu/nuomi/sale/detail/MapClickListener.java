/*
 * On click, copies location and firm details from the detail data into a map marker bean, records
 * a statistics event and opens the single-merchant map. When no usable coordinates exist, it shows
 * a toast instead.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.search.map.MerchantInfo;

class MapClickListener implements View.OnClickListener{

    final DetailFragment fragment;

    MapClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 点击地图跳转
        MerchantInfo merchantInfo = new MerchantInfo();
        // Without detail data, the bean is left as constructed and goes straight to the coordinate
        // check.
        if (fragment.detailBean != null && fragment.detailBean.data != null) {
            merchantInfo.lat = fragment.detailBean.data.lat;
            merchantInfo.lng = fragment.detailBean.data.lng;
            merchantInfo.brand = fragment.detailBean.data.brandType;
            merchantInfo.firmId = fragment.detailBean.data.firmId;
            merchantInfo.firmName = fragment.detailBean.data.firmName;
            merchantInfo.partner = 0;
            // A missing turnover is sent as 0 rather than null.
            if (fragment.detailBean.data.turnover == null) {
                merchantInfo.turnover = 0d;
            } else {
                merchantInfo.turnover = fragment.detailBean.data.turnover;
            }
            merchantInfo.type = fragment.detailBean.data.firmType;
            merchantInfo.isBigMarker = true;
            // The maximum z-index orders this marker above any marker with a lower value.
            merchantInfo.zIndex = Integer.MAX_VALUE;
        }

        // 新门店详情地图导航
        fragment.tj(R.string.event_id_mendianxiangqing, R.string.event_id_mendianxiangqing_label_dizhi);
        // Both coordinates must be present and positive; for example, a lat of 0 or a null lng
        // shows the toast instead of opening the map.
        if (merchantInfo.lat != null && merchantInfo.lat > 0 && merchantInfo.lng != null && merchantInfo.lng > 0) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://singlemerchantmap"));
            if (fragment.detailBean != null && fragment.detailBean.data != null
                    && fragment.detailBean.data.todayDealList != null && fragment.detailBean.data.todayDealList.length > 0) {
                // The today-deal flag depends only on whether the first deal entry is non-null.
                merchantInfo.isTodayDeal = fragment.detailBean.data.todayDealList[0] != null;
            }
            i.putExtra("single_merchant_maker_bean", merchantInfo);
            fragment.startActivity(i);
        } else {
            UiUtils.showToast("地址无对应坐标");
        }
    }
}
