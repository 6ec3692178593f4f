package com.baidu.nuomi.sale.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;

class BrandSearchClickListener implements View.OnClickListener{

    final CreateOrEditFragment fragment;

    BrandSearchClickListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 品牌搜索
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://brandsearch"));
        // Current keywords are passed on to prefill the brand search.
        i.putExtra("brand_search_keywords", fragment.brandSearchKeywords);
        // The chosen brand comes back through the activity's onActivityResult with request code 2004, so both
        // must match.
        fragment.getActivity().startActivityForResult(i, 2004);
        // 统计新建门店 品牌搜索
        fragment.doTongJi(BUApplication.getInstance(), R.string.event_id_xinjianmendian, R.string.event_id_xinjianmendian_label_genghuan, 1);
    }
}
