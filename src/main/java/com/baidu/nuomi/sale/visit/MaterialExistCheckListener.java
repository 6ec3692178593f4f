/*
 * Stores a checkbox state on one material item as 1 or 0 in isexist, then tells the adapter to
 * redraw so the list shows the new value.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.CompoundButton;

class MaterialExistCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ChooseMaterialFragment.MaterialAdapter adapter;
    final ChooseMaterialFragment.MaterialItem item;

    MaterialExistCheckListener(ChooseMaterialFragment.MaterialAdapter adapter, ChooseMaterialFragment.MaterialItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        item.isexist = b ? 1 : 0;
        adapter.notifyDataSetChanged();
    }
}
