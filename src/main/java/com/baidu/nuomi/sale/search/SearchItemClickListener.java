package com.baidu.nuomi.sale.search;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.detail.FirmDetailFragment;

/**
 * 附近门店列表中的项点击的事件监听器
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final NearStoreFragment fragment;

    SearchItemClickListener(NearStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatUtils.onEventRes(fragment.getActivity(), R.string.event_id_mendian_3_1,
                R.string.event_lable_mendian_xiangqing, 1);
        // This cast assumes the adapter only holds MerchantInfo items. position is passed as
        // given to the adapter's getItem.
        MerchantInfo merInfo = (MerchantInfo) parent.getAdapter().getItem(position);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://merchantdetail"));
        intent.putExtra("firm_id", merInfo.firmId);
        intent.putExtra("firm_source", merInfo.source);
        intent.putExtra("firm_saler_id", merInfo.salerId);
        // firm_from is always FROM_STORE for detail screens opened from this list.
        intent.putExtra("firm_from", FirmDetailFragment.FROM_STORE);
        fragment.startActivity(intent);
    }
}
