/*
 * Marks grid tile click listeners; adds nothing to OnItemClickListener.
 */
package com.baidu.nuomi.sale.view.recycler;

public interface OnGridItemClickListener extends OnItemClickListener {
}
