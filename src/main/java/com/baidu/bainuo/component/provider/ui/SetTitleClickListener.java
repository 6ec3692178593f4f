package com.baidu.bainuo.component.provider.ui;

import android.view.View;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

/**
 * Each tap on the custom title sends an empty success response through the callback captured when
 * the title was set, so a single callback can be invoked many times.
 */
final class SetTitleClickListener implements View.OnClickListener {

    final SetTitleClickAction action;

    final BaseAction.AsyncCallback callback;

    SetTitleClickListener(final SetTitleClickAction action, final BaseAction.AsyncCallback callback) {
        super();
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        callback.callback(NativeResponse.success());
    }
}
