/*
 * Forwards each local config change to the view as the changed key, ignoring the old and new
 * values.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.config.LocalConfigChangedListener;

final class ConfigChangeListener implements LocalConfigChangedListener {
    final HybridView view;

    ConfigChangeListener(HybridView view) {
        this.view = view;
    }

    @Override
    public final void onDataChanged(String key, Object oldValue, Object newValue) {
        this.view.onServiceChanged(key);
    }
}
