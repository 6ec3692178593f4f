/*
 * Cancels the last-to-do request held by VisitPlanLoadingListener, through the add-plan fragment's
 * mapi service, when the user cancels the loading dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class VisitPlanCancelListener implements DialogInterface.OnCancelListener {

    final VisitPlanLoadingListener loadingListener;

    VisitPlanCancelListener(final VisitPlanLoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loadingListener.planService.cancel(this.loadingListener.fragment.mapiService());
    }

}
