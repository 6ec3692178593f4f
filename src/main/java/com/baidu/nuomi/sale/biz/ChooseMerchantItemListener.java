/*
 * Returns the tapped merchant. The MerchantInfo at the clicked position is read from the adapter
 * and put into an intent under the fragment's extra key. That intent becomes the hosting
 * activity's OK result, and the activity is then finished.
 */
package com.baidu.nuomi.sale.biz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.search.MerchantInfo;

class ChooseMerchantItemListener implements AdapterView.OnItemClickListener {
    final ChooseMerchantListFragment fragment;

    ChooseMerchantItemListener(ChooseMerchantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MerchantInfo item = (MerchantInfo) parent.getAdapter().getItem(position);
        Intent itemIntent = new Intent();
        itemIntent.putExtra(ChooseMerchantListFragment.EXTRA_M, item);
        fragment.getActivity().setResult(Activity.RESULT_OK, itemIntent);
        fragment.finishAttachedActivity();
    }
}
