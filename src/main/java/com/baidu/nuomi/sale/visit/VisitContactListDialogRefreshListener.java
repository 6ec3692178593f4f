/*
 * Reloads the dialog's contact list when an intent is delivered, without reading the intent. The
 * adapter's rows are removed first, so the pull-down refresh starts from an empty list.
 */
package com.baidu.nuomi.sale.visit;

import android.content.Intent;

class VisitContactListDialogRefreshListener implements VisitContactListFragment.IntentCallback {
    VisitContactListDialogFragment dialogFragment;
    
    VisitContactListDialogRefreshListener(VisitContactListDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }
    @Override
    public void deliver(Intent intent) {
        dialogFragment.getAdapter().removeObjects();
        dialogFragment.onPullDownToRefresh();
    }
}
