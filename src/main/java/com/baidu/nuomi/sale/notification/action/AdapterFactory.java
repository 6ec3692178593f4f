package com.baidu.nuomi.sale.notification.action;

import android.content.Context;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.notification.model.Message2;

/**
 * Creates the adapter that renders one list of Message2 items.
 */
public interface AdapterFactory{
    BaseListViewAdapter<Message2> createAdapter(String dataType, Context context);
}
