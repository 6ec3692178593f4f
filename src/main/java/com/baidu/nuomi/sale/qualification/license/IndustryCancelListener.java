/*
 * Cancel listener that uploadImage passes to the loading dialog; its onCancel is empty, so
 * cancelling triggers no extra action here.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.content.DialogInterface;

class IndustryCancelListener implements DialogInterface.OnCancelListener {
        final IndustryView owner;

        IndustryCancelListener(IndustryView owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
