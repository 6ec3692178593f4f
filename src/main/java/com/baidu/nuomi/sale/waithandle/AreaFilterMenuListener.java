/*
 * Turns the three-tab filter menu's current selection into request parameters on the
 * distribute-deal fragment and reloads the list, reaching the fragment through the area update
 * runnable and its response handler.
 */
package com.baidu.nuomi.sale.waithandle;

import android.view.View;

import com.baidu.nuomi.sale.view.MultiFilterMenu;

class AreaFilterMenuListener implements MultiFilterMenu.OnFilterItemSelectedListener {
    AreaFilterMenuListener(AreaUpdateRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onFilterChanged(MultiFilterMenu root, View menuRoot, int tabPosition, int position) {
        // All three selected positions are read, not just the changed tab: index 0 maps to type, 1
        // to category and 2 to district.
        int[] positions = root.getSelectedPositions();
        this.outer.outer.fragment.addParam("type", this.outer.outer.fragment.getType(positions[0]));
        this.outer.outer.fragment.addParam("category", this.outer.outer.fragment.getCategory(positions[1]));
        int district = this.outer.outer.fragment.getArea(positions[2]);
        // A district of 0 removes districtId from the request instead of sending it, so a
        // selection mapping to 0 clears any earlier district filter.
        if(district != 0) {
            this.outer.outer.fragment.addParam("districtId", district);
        } else {
            this.outer.outer.fragment.removeParam("districtId");
        }

        this.outer.outer.fragment.onPullDownToRefresh();
    }

    final AreaUpdateRunnable outer;
}
