/*
 * Cancel listener for the fragment's delete loading dialog. It cancels mContactDeleteRequestApi
 * through the fragment's mapi service.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class FragmentDeleteCancelListener implements DialogInterface.OnCancelListener {

    final FragmentDeleteCallback owner;
    
    FragmentDeleteCancelListener(FragmentDeleteCallback fragmentDeleteCallback) {
        this.owner = fragmentDeleteCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.mContactDeleteRequestApi.cancel(owner.fragment.mapiService());
    }

}
