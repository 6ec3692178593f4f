/*
 * Forwards a click on whatever view it is attached to straight to the owning fragment's back()
 * method.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ExpandableListSelectFragment fragment;

    BackClickListener(ExpandableListSelectFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.back();

    }

}
