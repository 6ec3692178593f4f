/*
 * When the loading dialog is cancelled, cancels the fragment's identityRequestApi request through
 * the fragment's mapi service.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.DialogInterface;

class MaterialPhotoCancelListener implements DialogInterface.OnCancelListener {
    final MaterialPhotoLoadingCallback loading;

    MaterialPhotoCancelListener(MaterialPhotoLoadingCallback loading) {
        this.loading = loading;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loading.fragment.identityRequestApi.cancel(loading.fragment.mapiService());
    }
}
