/*
 * Click handler that hands control to MoreFragment2.showLogoutDialog and keeps no state beyond the
 * fragment.
 */
package com.baidu.nuomi.sale.more;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final MoreFragment2 fragment;

    LogoutClickListener(MoreFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLogoutDialog();
    }
}
