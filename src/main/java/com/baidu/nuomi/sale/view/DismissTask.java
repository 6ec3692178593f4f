package com.baidu.nuomi.sale.view;

// Closes a CloseableMessageDialog that is still showing when the delay has passed
class DismissTask implements Runnable {
    final CustomDialog.CloseableMessageDialog dialog;

    DismissTask(CustomDialog.CloseableMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
