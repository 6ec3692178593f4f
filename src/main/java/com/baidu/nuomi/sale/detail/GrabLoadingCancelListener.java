/*
 * On loading-dialog cancel, dismisses the dialog and cancels the owner's GrabIsRequest via the
 * fragment's mapi service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class GrabLoadingCancelListener implements DialogInterface.OnCancelListener {

    final GrabLoadingCallback owner;

    GrabLoadingCancelListener(GrabLoadingCallback o) {
        owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.request.cancel(owner.fragment.mapiService());
    }

}
