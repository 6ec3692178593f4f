package com.baidu.nuomi.sale.view;

class ItemDialogCallback implements CustomDialog.DismissListener {
    final CardItemClickListener2 listener;

    ItemDialogCallback(CardItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Refreshes the grid after the child dialog closes so changed checks show.
     */
    @Override
    public void onDismiss() {
        listener.group.notifyDataSetChanged();
    }
}
