/*
 * Click handler that reloads the fragment's hybrid view, reading the field at click time and doing
 * nothing when it is null.
 */
package com.baidu.bainuo.component.context;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final CompWebFragment fragment;

    ReloadClickListener(CompWebFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        if (this.fragment.hybridView != null) {
            this.fragment.hybridView.reload();
        }
    }
}
