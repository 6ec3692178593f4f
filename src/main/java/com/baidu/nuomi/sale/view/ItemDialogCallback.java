/*
 * When a card dialog opened from a two-level grid item closes, redraws that grid's adapter so
 * changed selections show.
 */
package com.baidu.nuomi.sale.view;

class ItemDialogCallback implements CustomDialog.DismissListener {
    final TwoLevelCardItemClickListener listener;

    ItemDialogCallback(TwoLevelCardItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.group.notifyDataSetChanged();
    }
}
