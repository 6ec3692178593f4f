/*
 * Dialog button that dismisses the tip dialog and opens merchant editing for the LocalFileRecord
 * given at construction.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.view.View;

import com.baidu.nuomi.sale.dao.entity.LocalFileRecord;
import com.baidu.nuomi.sale.view.CustomDialog;

class EditMerchantClickListener implements View.OnClickListener {

    final DetailFragment fragment;
    final CustomDialog.TipDialog dialog;
    final Context context;
    final LocalFileRecord firmBean;

    EditMerchantClickListener(DetailFragment f, CustomDialog.TipDialog d, Context c, LocalFileRecord fb) {
        fragment = f;
        dialog = d;
        context = c;
        firmBean = fb;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The operation type is parsed from the record's own firmType rather than taken from the
        // fragment, so the editor mode follows the stored record.
        DetailFragment.startEditMerchantInfo(context, firmBean, DetailFragment.parseOperationTypeByFirmType(firmBean.firmType));
    }

}
