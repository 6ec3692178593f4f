/*
 * When the dialog this is registered on is cancelled, aborts the fragment's detail request through
 * its mapi service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class DetailRequestCancelListener implements DialogInterface.OnCancelListener {

    final DetailFragment fragment;

    DetailRequestCancelListener(DetailFragment f) {
        fragment = f;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A null request is skipped, so a cancel with no request held does nothing.
        if (fragment.mDetailRequest != null) {
            fragment.mapiService().abort(fragment.mDetailRequest, fragment, true);
        }
    }

}
