/*
 * Forwards a click on the guide's enter button to GuideFragment.showNextActivity, which leaves the
 * guide and finishes its activity.
 */
package com.baidu.nuomi.sale.splash;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final GuideFragment fragment;

    GuideClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showNextActivity();
    }
}
