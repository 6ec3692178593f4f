/*
 * Passes a click to the detail fragment's takeOwn routine.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class TakeOwnClickListener implements View.OnClickListener{

    final DetailFragment fragment;

    TakeOwnClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //显示认领和提示框
        fragment.takeOwn();
    }
}
