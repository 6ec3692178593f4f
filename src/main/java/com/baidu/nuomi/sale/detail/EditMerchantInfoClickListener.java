/*
 * Dialog button that removes any saved draft for the fragment's firm, then opens merchant editing
 * from the loaded detail.
 */
package com.baidu.nuomi.sale.detail;

import android.content.Context;
import android.view.View;

import com.baidu.nuomi.sale.dao.DraftDao;
import com.baidu.nuomi.sale.view.CustomDialog;

class EditMerchantInfoClickListener implements View.OnClickListener {

    final DetailFragment fragment;
    final CustomDialog.TipDialog dialog;
    final Context context;

    EditMerchantInfoClickListener(DetailFragment f, CustomDialog.TipDialog d, Context c) {
        fragment = f;
        dialog = d;
        context = c;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Drafts for firmId are deleted first, before the editor starts.
        DraftDao.deleteByFirmId(context, fragment.firmId);
        // If detailBean is still null, null is passed in place of its data.
        DetailFragment.startEditMerchantInfo(context, fragment.detailBean == null ? null : fragment.detailBean.data, fragment.operationType);        
    }

}
