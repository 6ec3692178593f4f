/*
 * Builds a NuomiAlertDialog that the back key can cancel but a touch outside the dialog cannot.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;

public class AlertDialogFactory {

    public static NuomiAlertDialog createDialog(Context context) {
        NuomiAlertDialog dialog = new NuomiAlertDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }
    
}
