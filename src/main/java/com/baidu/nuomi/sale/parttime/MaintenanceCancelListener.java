/*
 * Listens for cancellation of a dialog on behalf of the store materials maintenance fragment,
 * keeping a reference to that fragment.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.DialogInterface;

class MaintenanceCancelListener implements DialogInterface.OnCancelListener {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceCancelListener(MaintenanceStoreMaterialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
