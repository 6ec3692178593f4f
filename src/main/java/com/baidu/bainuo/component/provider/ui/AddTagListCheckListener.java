/*
 * Forwards radio-group selection changes to the script side: each time the checked button changes,
 * the stored async callback receives a success response carrying the id of the newly checked view.
 */
package com.baidu.bainuo.component.provider.ui;

import android.widget.RadioGroup;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

final class AddTagListCheckListener implements RadioGroup.OnCheckedChangeListener {

    final AddTagListAction action;

    final BaseAction.AsyncCallback callback;

    AddTagListCheckListener(final AddTagListAction action, final BaseAction.AsyncCallback callback) {
        super();
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is boxed into an Integer so it can serve as the response payload.
        callback.callback(NativeResponse.success(Integer.valueOf(checkedId)));
    }
}
