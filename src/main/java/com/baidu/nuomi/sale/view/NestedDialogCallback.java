/*
 * When a nested card dialog closes, refreshes the parent dialog's rows to show selections made in
 * it.
 */
package com.baidu.nuomi.sale.view;

class NestedDialogCallback implements CustomDialog.DismissListener {
    final ItemClickListener listener;

    NestedDialogCallback(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.dialog.notifyItemsChanged();
    }
}
