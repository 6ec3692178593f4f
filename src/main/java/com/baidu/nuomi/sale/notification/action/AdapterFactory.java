package com.baidu.nuomi.sale.notification.action;

import android.content.Context;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.notification.model.Message;

/**
 * Creates the adapter that renders one list of Message items.
 */
public interface AdapterFactory{
    BaseListViewAdapter<Message> createAdapter(String dataType, Context context);
}
