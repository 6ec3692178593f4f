/*
 * Abstract list adapter for SortableItem rows that also implements SectionIndexer, so
 * SideBarListener can ask for the first position of a letter.
 */
package com.baidu.nuomi.sale.biz.base;

import android.content.Context;
import android.widget.SectionIndexer;

import com.baidu.nuomi.core.base.BaseListViewAdapter;

public abstract class BaseSortAdapter<T extends SortableItem> extends BaseListViewAdapter<T> implements SectionIndexer {

    public BaseSortAdapter(Context context, int maxNumber) {
        super(context, maxNumber);
    }
}
