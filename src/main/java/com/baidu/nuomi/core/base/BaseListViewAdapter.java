/*
 * Keeps its own reference to the same list it hands to ArrayAdapter. refreshObjects, addObjects
 * and removeObjects change that list in place and then call notifyDataSetChanged so the list view
 * redraws from it. Subclasses build their rows with inflateItemView.
 */
package com.baidu.nuomi.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面的适配器基类：每行用构造时给的布局，数据可整体替换、追加或清空。
 */
public abstract class BaseListViewAdapter<T> extends ArrayAdapter<T> {

    protected final Context mContext;
    private final int layoutResId;
    private final List<T> objects;

    public BaseListViewAdapter(Context context, int layoutResId) {
        this(context, layoutResId, new ArrayList<T>());
    }

    public BaseListViewAdapter(Context context, int layoutResId, List<T> objects) {
        super(context, layoutResId, objects);
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.objects = objects;
    }

    protected View inflateItemView() {
        // With a null root, the layout's own root layout_width and layout_height are not applied;
        // the list view supplies the row's layout params.
        return LayoutInflater.from(mContext).inflate(layoutResId, null);
    }

    /**
     * 替换全部数据。
     */
    public void refreshObjects(List<T> list) {
        // A null list leaves the adapter empty.
        objects.clear();
        if (list != null) {
            objects.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据。
     */
    public void addObjects(List<T> list) {
        if (list != null) {
            objects.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeObjects() {
        objects.clear();
        notifyDataSetChanged();
    }

    public List<T> getArray() {
        // This is the live list, not a copy, so changes made through it show only after
        // notifyDataSetChanged.
        return objects;
    }
}
