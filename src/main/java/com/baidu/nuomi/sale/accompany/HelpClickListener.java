/*
 * Click handler that dismisses the create fragment's helpDialog, which is read at click time, so
 * that field must be set before any click.
 */
package com.baidu.nuomi.sale.accompany;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

    final AccompanyCreateFragment fragment;

    HelpClickListener(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.helpDialog.dismiss();

    }

}
