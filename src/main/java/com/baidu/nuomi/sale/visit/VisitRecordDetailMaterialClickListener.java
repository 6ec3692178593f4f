/*
 * Opens the photos of a material item tapped in the record detail. It logs an accompany event when
 * a context is present, then looks the item up by position. Next it splits the item's imgs string
 * into URLs and starts the photo viewer at the first photo, titled with the material's name from
 * the adapter.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.StatUtils;

import java.util.ArrayList;

class VisitRecordDetailMaterialClickListener implements AdapterView.OnItemClickListener {
    VisitRecordDetailFragment.MerchantInfoProvider outerListener;
    VisitRecordDetailFragment.MaterialAdapter adapterHolder;
    
    VisitRecordDetailMaterialClickListener(VisitRecordDetailFragment.MerchantInfoProvider outerListener,
            VisitRecordDetailFragment.MaterialAdapter adapterHolder) {
        this.outerListener = outerListener;
        this.adapterHolder = adapterHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // A null context only skips the event; the rest of the click still runs.
        if (outerListener.context != null) {
            StatUtils.onEventRes(outerListener.context, R.string.event_id_accom,
                    R.string.event_id_accom_l_history_visit_detail_material, 1);
        }
        ChooseMaterialFragment.MaterialItem item = adapterHolder.getMaterial(position);
        // An item whose imgs is null, or that splits into no URLs, returns without opening
        // anything. The event has already been logged by then.
        if (item.imgs == null)
            return;

        ArrayList<String> imgUrls = ConfigHelper.splitToList(item.imgs);
        if (imgUrls == null || imgUrls.isEmpty())
            return;
        
        String materialName = adapterHolder.getMaterialNameById(item.itemid);
        // Index 0 starts the viewer at the first URL of the split list.
        VisitRecordDetailFragment.startPhotosFragment(view.getContext(), materialName, imgUrls, 0);
    }
}
