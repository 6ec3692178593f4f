/*
 * Receives a tapped tile's view and its current adapter position.
 */
package com.baidu.nuomi.sale.view.recycler;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
