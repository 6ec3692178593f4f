/*
 * On loading-dialog cancel, dismisses the dialog and cancels the owner's OwnRequest through the
 * fragment's mapi service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class FirmLoadingCancelListener implements DialogInterface.OnCancelListener {

    final FirmLoadingCallback owner;

    FirmLoadingCancelListener(FirmLoadingCallback o) {
        owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.request.cancel(owner.fragment.mapiService());
    }

}
