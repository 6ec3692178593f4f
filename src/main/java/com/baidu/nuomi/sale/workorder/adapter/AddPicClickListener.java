/*
 * Forwards a tap on the add-photo tile to the adapter's add-picture listener, and does nothing
 * when no listener is set.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.view.View;

class AddPicClickListener implements android.view.View.OnClickListener {
    final WorkOrderPicAdapter adapter;

    AddPicClickListener(WorkOrderPicAdapter workorderpicadapter) {
        adapter = workorderpicadapter;
    }

    public void onClick(View view) {

        if (adapter.mAddPicsListener != null)
            adapter.mAddPicsListener.onAddPicClicked();
    }
}
