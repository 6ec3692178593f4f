/*
 * Click handler that DefaultTitleView.initActionBar puts on the back view. A tap calls
 * onBackPressed on the title view's context, and nothing happens when that context is not an
 * Activity.
 */
package com.baidu.bainuo.component.context.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final DefaultTitleView owner;

    BackClickListener(DefaultTitleView owner) {
        this.owner = owner;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public final void onClick(View view) {
        if (this.owner.context instanceof Activity) {
            ((Activity) this.owner.context).onBackPressed();
        }

    }
}
