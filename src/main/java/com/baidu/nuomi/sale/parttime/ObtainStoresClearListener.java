/*
 * When the search box is cleared, reapplies the store filter with an empty query.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.view.EditTextClear;

class ObtainStoresClearListener implements EditTextClear.OnClearListener {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresClearListener(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear() {
        fragment.filterData("");
    }
}
