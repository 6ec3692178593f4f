/*
 * Rebuilds the panel's selected-category tips each time the category grid reports a data change.
 */
package com.baidu.nuomi.sale.detail;

import android.database.DataSetObserver;

class CategoryObserver extends DataSetObserver {
    final ShopCategoryPanel owner;

    CategoryObserver(ShopCategoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.refreshTips();
    }
}
