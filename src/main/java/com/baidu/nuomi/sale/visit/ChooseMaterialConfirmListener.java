package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class ChooseMaterialConfirmListener implements View.OnClickListener {
    ChooseMaterialFragment fragment;
    CustomDialog.TipDialog dialog;

    ChooseMaterialConfirmListener(ChooseMaterialFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v){
        dialog.dismiss();
        // The dialog is closed even when there is no adapter. clearUnusedFlags runs before
        // getSelectedItems, so the confirmed choice is returned.
        if (fragment.mMaterialAdapter != null) {
            fragment.mMaterialAdapter.clearUnusedFlags();
            fragment.finishActivityWithMaterial(fragment.mMaterialAdapter.getSelectedItems());
        }
    }
}
