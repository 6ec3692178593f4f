/*
 * Handles a tap on a firm in the create screen's list. It logs a stat event, copies the chosen
 * AccomFirm's record id, type, coordinates and distance into the fragment's fields, and asks the
 * fragment to show the create view for that firm.
 */
package com.baidu.nuomi.sale.accompany;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.accompany.model.AccomFirm;

class CreateItemClickListener implements AdapterView.OnItemClickListener {
    final AccompanyCreateFragment fragment;

    CreateItemClickListener(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // select one item
        fragment.tj(R.string.event_id_accom, R.string.event_id_accom_l_create_select);

        // The item is read from the adapter by position.
        AccomFirm firmItem = (AccomFirm) parent.getAdapter().getItem(position);
        // For a null item, only the stat event above is recorded and the fragment is left
        // unchanged.
        if (firmItem != null) {
            // Record id and type are stored as strings, ready to be sent as request parameters.
            fragment.commitRecordId = String.valueOf(firmItem.recordId);
            fragment.commitType = String.valueOf(firmItem.type);
            fragment.itemLat = firmItem.firmLat;
            fragment.itemLng = firmItem.firmLng;
            fragment.distance = firmItem.distance;

            fragment.showCreateView(firmItem);
        }
    }
}
