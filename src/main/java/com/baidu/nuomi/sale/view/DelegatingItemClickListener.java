/*
 * Wraps an optional row listener. On each row click the dialog closes first, then the same parent,
 * view, position and id go to the wrapped listener.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.widget.AdapterView;

// A row of a SimpleListDialog: closes the dialog, then hands the click on
class DelegatingItemClickListener implements AdapterView.OnItemClickListener {
    final CustomDialog.SimpleListDialog dialog;
    final AdapterView.OnItemClickListener listener;

    DelegatingItemClickListener(CustomDialog.SimpleListDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // With no listener, a row click only closes the dialog.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
