/*
 * Toggles a cooperation list row between collapsed and expanded. The detail view and the middle
 * divider are hidden or shown together, and the arrow icon switches between down and up to match.
 */
package com.baidu.nuomi.sale.notification;

import android.view.View;

import com.baidu.nuomi.sale.R;

class ExpandToggleListener implements View.OnClickListener {
    final MerchantSeekCooperationFragment.CooperationListAdapter holder;
    final MerchantSeekCooperationFragment.CooperationListAdapter.ViewHolder subHolder;

    ExpandToggleListener(MerchantSeekCooperationFragment.CooperationListAdapter holder, MerchantSeekCooperationFragment.CooperationListAdapter.ViewHolder subHolder) {
        this.holder = holder;
        this.subHolder = subHolder;
    }

    @Override
    public void onClick(View view) {
        // The detail view's visibility is the only state kept. INVISIBLE counts as collapsed, so a
        // click on it expands the row.
        if (this.subHolder.detailView.getVisibility() == View.VISIBLE) {
            this.subHolder.detailView.setVisibility(View.GONE);
            this.subHolder.middleDivider.setVisibility(View.GONE);
            this.subHolder.arrowButton.setImageResource(R.drawable.icon_down_arrow);
            // The early return stops the expand steps below from undoing the collapse.
            return;
        }
        this.subHolder.detailView.setVisibility(View.VISIBLE);
        this.subHolder.middleDivider.setVisibility(View.VISIBLE);
        this.subHolder.arrowButton.setImageResource(R.drawable.icon_up_arrow);
    }
}
