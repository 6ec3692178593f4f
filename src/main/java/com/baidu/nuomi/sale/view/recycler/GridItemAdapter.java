/*
 * Passes its arguments to ItemAdapter; without showBadge, badges stay hidden.
 */
package com.baidu.nuomi.sale.view.recycler;

import android.content.Context;

import java.util.List;

/** The home page's tile grids. */
public class GridItemAdapter extends ItemAdapter {

    public GridItemAdapter(Context context, int layoutRes, List<ItemData> items) {
        this(context, layoutRes, items, false);
    }

    public GridItemAdapter(Context context, int layoutRes, List<ItemData> items, boolean showBadge) {
        super(context, layoutRes, items, showBadge);
    }

    /**
     * Adds no fields to the ItemAdapter item.
     */
    public static class ItemData extends ItemAdapter.ItemData {
    }
}
