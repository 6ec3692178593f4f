/*
 * Runs when the update dialog is dismissed: for a forced update it finishes the checker's activity
 * and posts UpdateExitEvent on the app EventBus; otherwise dismissal does nothing.
 */
package com.baidu.nuomi.sale.more;

import com.baidu.nuomi.sale.common.EventBus;
import com.baidu.nuomi.sale.view.CustomDialog;

class UpdateDialogDismissListener implements CustomDialog.DismissListener {
    final UpdateChecker owner;

    UpdateDialogDismissListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if(owner.forceUpdate) {
            owner.activity.finish();
            //通知退出
            EventBus.getInstance().post(new UpdateChecker.UpdateExitEvent());
        }
    }
}
