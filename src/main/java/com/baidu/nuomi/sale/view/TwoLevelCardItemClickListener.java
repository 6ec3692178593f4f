/*
 * Opens a CardGroupDialog for the clicked grid item's children, or nothing if it has none, and
 * redraws the grid's two-level adapter when that dialog is dismissed.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class TwoLevelCardItemClickListener implements View.OnClickListener{
    final CardGridView.ChoiceNode item;
    final CardGridView.TwoLevelAdapter group;

    TwoLevelCardItemClickListener(CardGridView.TwoLevelAdapter group, CardGridView.ChoiceNode item) {
        this.group = group;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // now listen to children
        CardGroupDialog.showCardDialog(group.context, item, new ItemDialogCallback(this));
    }
}
