package com.baidu.nuomi.sale.view.recycler;

import android.content.Context;

/** The home grids' cell lines. */
public class GridDividerDecoration extends DividerItemDecoration {

    public GridDividerDecoration(Context context) {
        super(context);
    }
}
