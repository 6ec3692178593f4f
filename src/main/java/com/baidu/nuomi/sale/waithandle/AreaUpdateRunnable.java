/*
 * On the main thread, appends the parsed district areas to the fragment's area list, rebuilds the
 * menu's filter items from every area name, then attaches the listener that applies later
 * selections.
 */
package com.baidu.nuomi.sale.waithandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AreaUpdateRunnable implements Runnable {
    AreaUpdateRunnable(DistributeAreaResponseHandler outer, List areas) {
        this.outer = outer;
        this.areas = areas;
    }

    @Override
    public void run() {
        if(this.outer.fragment.isAdded() && this.outer.fragment.getActivity() != null) {
            // Appends rather than replaces, so the name list is built from the whole accumulated
            // mAreas, including any areas held before this response.
            this.outer.fragment.mAreas.addAll(this.areas);
            ArrayList areaNames = new ArrayList();
            Iterator iterator = this.outer.fragment.mAreas.iterator();

            while(iterator.hasNext()) {
                DistributeDealFragment.DistrictArea area = (DistributeDealFragment.DistrictArea)iterator.next();
                areaNames.add(area.districtName);
            }

            this.outer.fragment.resetFilterItems(areaNames, this.outer.menu);
            // The listener wraps this runnable so it can reach the fragment through outer.outer.
            this.outer.menu.setOnItemClickListener(new AreaFilterMenuListener(this));
        }

    }

    final DistributeAreaResponseHandler outer;
    final List areas;
}
